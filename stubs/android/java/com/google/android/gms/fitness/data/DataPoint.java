package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * A plain stand-in for Google Play services' DataPoint, not the real library: a step count over a
 * time interval, made by a run or test with the public constructor.
 */
public class DataPoint {
    private final long startMillis;
    private final long endMillis;
    private final Value steps;

    public DataPoint(long startMillis, long endMillis, int steps) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.steps = new Value(steps);
    }

    public DataType getDataType() {
        return DataType.AGGREGATE_STEP_COUNT_DELTA;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return getEndTime(unit);
    }

    public Value getValue(Field field) {
        return steps;
    }
}
