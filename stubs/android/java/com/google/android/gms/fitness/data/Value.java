package com.google.android.gms.fitness.data;

/** A plain stand-in for Google Play services' fitness Value, not the real library: an int value. */
public class Value {
    private final int value;

    Value(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
