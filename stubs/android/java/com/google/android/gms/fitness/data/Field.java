package com.google.android.gms.fitness.data;

/** A plain stand-in for Google Play services' fitness Field, not the real library. */
public class Field {
    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
