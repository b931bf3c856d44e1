/*
 * A plain stand-in for the OpenTok Android SDK's OpentokError, not the real library. The app also
 * switches on ErrorCode ordinals (3, 14, 15, 21, 25, 34, 37); this stand-in's order is its own and
 * need not match any SDK version.
 */
package com.opentok.android;

public class OpentokError {
    public enum ErrorCode {
        UnknownError, AuthorizationFailure, InvalidSessionId, ConnectionFailed, NoMessagingServer,
        ConnectionRefused, SessionStateFailed, P2PSessionMaxParticipants, SessionConnectionTimeout,
        SessionInternalError, SessionInvalidSignalType, SessionSignalDataTooLong, SessionSignalTypeTooLong,
        ConnectionDropped, SessionDisconnected, PublisherInternalError, PublisherWebRTCError,
        PublisherUnableToPublish, PublisherUnexpectedPeerConnectionDisconnection, PublisherCannotAccessCamera,
        PublisherCameraAccessDenied, ConnectionTimedOut, SubscriberWebRTCError, SubscriberServerCannotFindStream,
        SubscriberStreamLimitExceeded, SubscriberInternalError, UnknownPublisherInstance, UnknownSubscriberInstance,
        SessionNullOrInvalidParameter, VideoCaptureFailed, CameraFailed, VideoRenderFailed,
        SessionSubscriberNotFound, SessionPublisherNotFound, PublisherTimeout, SessionBlockedCountry,
        SessionConnectionLimitExceeded, SessionUnexpectedGetSessionInfoResponse
    }

    private final ErrorCode errorCode;
    private final String message;

    public OpentokError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
