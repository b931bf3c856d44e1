package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.fitness.data.DataPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in for Google Play services' Fitness entry point, not the real library. The step
 * data that the stand-in HistoryApi reads is what a run or test puts in stepData.
 */
public class Fitness {
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");

    public static final HistoryApi HistoryApi = new HistoryApi.StandIn();

    /** Step points on this "device" (one per day, say); readData returns those in its time range. */
    public static final List<DataPoint> stepData = new CopyOnWriteArrayList<>();
}
