/*
 * Names the JSON key under which SourceResponse carries its Source.
 */
package com.garmelia.api;

public class SourceResponseConstants {
    public static final String COLUMN_SOURCE = "source";
}
