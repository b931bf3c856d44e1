/*
 * Wraps a single Provider as a Response subtype so Gson can decode a JSON object whose "provider"
 * key holds the provider record, and makes the wrapper parcelable. writeToParcel and the parcel
 * constructor carry only that one field, as a nested parcelable, through CREATOR.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class ProviderResponse extends Response implements Parcelable {

    // Constructor
    public ProviderResponse() {}

    // Constructor accepting parcel
    ProviderResponse(Parcel parcel) {
        // Rebuilds the nested Provider through its CREATOR, found via the class name that
        // writeParcelable wrote. A null provider comes back as null.
        provider = parcel.readParcelable(getClass().getClassLoader());
    }

    @SerializedName(ProviderResponseConstants.COLUMN_PROVIDER)
    private Provider provider;
    public Provider getProvider() {
        return provider;
    }
    public void setProvider(Provider provider) {
        this.provider = provider;
    }


    @Override
    public String toString() {
        return "ProviderResponse: {"
            + "\n  " + ProviderResponseConstants.COLUMN_PROVIDER + "=\"" + (provider != null ? provider.toString() : "null")
            + "\"\n}";
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(provider, flags);
    }

    public static final Parcelable.Creator<ProviderResponse> CREATOR = new Parcelable.Creator<ProviderResponse>() {
        @Override
        public ProviderResponse createFromParcel(Parcel parcel) {
            return new ProviderResponse(parcel);
        }

        @Override
        public ProviderResponse[] newArray(int size) {
            return new ProviderResponse[size];
        }
    };
}
