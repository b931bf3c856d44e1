package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** A plain stand-in for Google Play services' PendingResult, not the real library: the result is already there. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }
}
