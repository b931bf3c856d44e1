/*
 * Unlike Google Fit, which reads stored history through a connected client and groups it by time,
 * readData here ignores both the client and the request's bucket size.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A plain stand-in for Google Play services' HistoryApi, not the real library. */
public interface HistoryApi {

    PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request);

    /** Reads Fitness.stepData, which always succeeds: one bucket, holding one data set, for each point in the range. */
    class StandIn implements HistoryApi {
        @Override
        public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
            List<Bucket> buckets = new ArrayList<>();
            for (DataPoint point : Fitness.stepData) {
                long start = point.getStartTime(TimeUnit.MILLISECONDS);
                if (start >= request.getStartTimeMillis() && start < request.getEndTimeMillis()) {
                    buckets.add(new Bucket(Collections.singletonList(
                            new DataSet(request.getAggregatedType(), Collections.singletonList(point)))));
                }
            }
            return new PendingResult<>(new DataReadResult(buckets, new ArrayList<>(), new Status(0)));
        }
    }
}
