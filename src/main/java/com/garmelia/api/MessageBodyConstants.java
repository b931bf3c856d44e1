/*
 * JSON key for the text field of MessageBody.
 */
package com.garmelia.api;

public class MessageBodyConstants {

    public static final String COLUMN_TEXT = "text";

}
