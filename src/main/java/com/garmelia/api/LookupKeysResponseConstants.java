/*
 * Declares no keys, matching LookupKeysResponse, which has no fields.
 */
package com.garmelia.api;

public class LookupKeysResponseConstants
{
}
