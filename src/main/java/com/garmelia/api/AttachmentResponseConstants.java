package com.garmelia.api;

/**
 * The Attachment Response Constants
 *
 */
public class AttachmentResponseConstants {
    /**
     * JSON key holding the attachment body, read into an untyped Object.
     */
    public static final String COLUMN_BODY = "body";
}
