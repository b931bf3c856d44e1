package com.google.android.gms.fitness.data;

import java.util.List;

/** A plain stand-in for Google Play services' Bucket, not the real library. */
public class Bucket {
    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
