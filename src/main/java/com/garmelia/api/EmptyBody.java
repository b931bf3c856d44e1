/*
 * Stands in as the body of a request that carries no data. It declares no fields, and its parcel
 * methods write and read nothing.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A body class for requests with no body.
 *
 */
public class EmptyBody implements Parcelable {

    public EmptyBody() {

    }

    /**
     * Reads nothing, which keeps it in step with writeToParcel writing nothing.
     */
    EmptyBody(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyBody: has no fields";
    }

    /**
     * Intentionally empty because there is no state to flatten.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Still required, because the platform looks up CREATOR by name on any Parcelable it
     * unparcels.
     */
    public static final Parcelable.Creator<EmptyBody> CREATOR = new Parcelable.Creator<EmptyBody>() {
        @Override
        public EmptyBody createFromParcel(Parcel in) {
            return new EmptyBody(in);
        }

        @Override
        public EmptyBody[] newArray(int size) {
            return new EmptyBody[size];
        }
    };
}
