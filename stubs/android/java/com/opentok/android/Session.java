/*
 * A plain stand-in for the OpenTok Android SDK's Session, not the real library: nothing goes over
 * the network. Listener calls are posted to the main thread, as the SDK delivers them. connect()
 * connects at once (an empty session id or token gives InvalidSessionId); publishing and
 * subscribing succeed at once; a signal reaches every connected session with the same id, the
 * sender included. Remote participants exist only through the static hooks addRemoteStream,
 * dropRemoteStream and sendRemoteSignal, which act on the session connected last.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Builder setIpWhitelist(boolean ipWhitelist) {
            return this;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    private static final List<Session> connected = new ArrayList<>();
    private static int nextId = 0;

    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String newId(String kind) {
        return kind + "-" + (++nextId);
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    public void connect(String token) {
        post(() -> {
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError(OpentokError.ErrorCode.InvalidSessionId, "No session id or token"));
                }
                return;
            }
            connection = new Connection(newId("connection"));
            connected.remove(this);
            connected.add(this);
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
        });
    }

    public void disconnect() {
        post(() -> {
            if (connected.remove(this) && sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    public void publish(PublisherKit publisher) {
        post(() -> {
            publisher.stream = new Stream(newId("stream"));
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamCreated(publisher, publisher.stream);
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        if (publisher == null || publisher.stream == null) {
            return;
        }
        Stream stream = publisher.stream;
        publisher.stream = null;
        post(() -> {
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamDestroyed(publisher, stream);
            }
        });
    }

    public void subscribe(SubscriberKit subscriber) {
        post(() -> {
            if (subscriber.subscriberListener != null) {
                subscriber.subscriberListener.onConnected(subscriber);
            }
            if (subscriber.videoListener != null) {
                subscriber.videoListener.onVideoDataReceived(subscriber);
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public Connection getConnection() {
        return connection;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void sendSignal(String type, String data) {
        Connection from = connection;
        post(() -> {
            for (Session session : new ArrayList<>(connected)) {
                if (TextUtils.equals(session.sessionId, sessionId) && session.signalListener != null) {
                    session.signalListener.onSignalReceived(session, type, data, from);
                }
            }
        });
    }

    // region hooks for runs and tests (a remote participant)
    private static Session last() {
        return connected.isEmpty() ? null : connected.get(connected.size() - 1);
    }

    /** A remote participant's stream arrives in the session connected last; null if none is. */
    public static Stream addRemoteStream() {
        Session session = last();
        if (session == null) {
            return null;
        }
        Stream stream = new Stream(newId("stream"));
        post(() -> session.sessionListener.onStreamReceived(session, stream));
        return stream;
    }

    /** The stream leaves the session connected last. */
    public static void dropRemoteStream(Stream stream) {
        Session session = last();
        if (session != null) {
            post(() -> session.sessionListener.onStreamDropped(session, stream));
        }
    }

    /** A remote participant signals every session connected with the last one's id. */
    public static void sendRemoteSignal(String type, String data) {
        Session session = last();
        if (session != null) {
            Session remote = new Session(session.sessionId);
            remote.connection = new Connection(newId("connection"));
            remote.sendSignal(type, data);
        }
    }
    // endregion
}
