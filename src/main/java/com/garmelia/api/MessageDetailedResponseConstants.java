/*
 * JSON key for the CaseMessage in MessageDetailedResponse.
 */
package com.garmelia.api;

public class MessageDetailedResponseConstants {

    public static final String COLUMN_CASEMESSAGE = "caseMessage";
	
}
