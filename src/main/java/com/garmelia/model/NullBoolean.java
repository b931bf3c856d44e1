/*
 * Parcelable type with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip through CREATOR yields a new empty instance.
 */
package com.garmelia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NullBoolean implements Parcelable {

	public static final Parcelable.Creator<NullBoolean> CREATOR = new Parcelable.Creator<NullBoolean>() {

		@Override
		public NullBoolean createFromParcel(Parcel in) {
			return new NullBoolean(in);
		}

		@Override
		public NullBoolean[] newArray(int size) {
			return new NullBoolean[size];
		}

	};

	public NullBoolean() {
	}

	@SuppressWarnings("unused")
	public NullBoolean(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
