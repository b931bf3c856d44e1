/*
 * JSON key names for the two OpenTok fields.
 */
package com.garmelia.api;

public class OpenTokConstants {

    public static final String COLUMN_SESSIONID = "sessionId";
    public static final String COLUMN_TOKENID = "tokenId";
	
}
