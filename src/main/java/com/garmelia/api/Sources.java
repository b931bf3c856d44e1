/*
 * Holds one page of Source records read from snake_case JSON: a has_more flag, a total_count and
 * the data array. It can also be passed between Android components as a Parcelable. In the Parcel,
 * hasMore comes first as an int, then totalCount, then the data array. The constructor reads them
 * in that order.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Sources implements Parcelable {
    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("data")
    private Source[] data;

    public Sources() {
    }

    public boolean getHasMore() {
        return this.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Source[] getData() {
        return this.data;
    }

    public void setData(Source[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Sources: {\n  hasMore=\"" + this.hasMore + "\",\n  totalCount=\"" + this.totalCount + "\",\n  data=\"" + ((this.data != null) ? Arrays.deepToString(this.data) : "null") + "\"\n}";
    }

    public static final Creator<Sources> CREATOR = new Creator<Sources>() {
        @Override
        public Sources createFromParcel(Parcel in) {
            return new Sources(in);
        }

        @Override
        public Sources[] newArray(int size) {
            return new Sources[size];
        }
    };

    Sources(Parcel in) {
        // The boolean travels as an int, and only 1 counts as true, matching the 1 or 0 that
        // writeToParcel writes.
        this.hasMore = in.readInt() == 1;
        this.totalCount = in.readInt();
        // A null data array reads back as null and leaves data null; otherwise each element is
        // cast to Source, the only type writeToParcel places here.
        Parcelable[] parcelables = in.readParcelableArray(this.getClass().getClassLoader());
        if(parcelables != null) {
            if(this.data == null) {
                // data is null in a new object, so the array takes the parceled length, e.g. 10
                // sources give a length-10 array.
                this.data = new Source[parcelables.length];
            }
            for(int i = 0; i < parcelables.length; ++i) {
                this.data[i] = (Source) parcelables[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Stored as 1 for true and 0 for false; this must match the comparison with 1 in the
        // constructor.
        out.writeInt(this.hasMore ? 1 : 0);
        out.writeInt(this.totalCount);
        out.writeParcelableArray(this.data, flags);
    }
}
