package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/** A plain stand-in for Google Play services' DataReadRequest, not the real library. */
public class DataReadRequest {
    private final DataType aggregatedType;
    private final long startTimeMillis;
    private final long endTimeMillis;

    private DataReadRequest(Builder builder) {
        aggregatedType = builder.aggregatedType;
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
    }

    public DataType getAggregatedType() {
        return aggregatedType;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public static class Builder {
        private DataType aggregatedType;
        private long startTimeMillis;
        private long endTimeMillis;

        /**
         * The input type is dropped here, while Google Fit keeps both types.
         */
        public Builder aggregate(DataType inputType, DataType outputType) {
            aggregatedType = outputType;
            return this;
        }

        /**
         * Ignored here, unlike Google Fit, which buckets the results by this duration.
         */
        public Builder bucketByTime(int duration, TimeUnit unit) {
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startTimeMillis = unit.toMillis(start);
            endTimeMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
