/*
 * Names the snake_case JSON keys has_more, total_count and data used by Sources.
 */
package com.garmelia.api;

public class SourcesConstants {
    public static final String COLUMN_HAS_MORE = "has_more";
    public static final String COLUMN_TOTAL_COUNT = "total_count";
    public static final String COLUMN_DATA = "data";
}
