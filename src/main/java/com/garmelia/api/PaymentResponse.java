/*
 * Wraps a single Payment in an object extending Response. Gson deserializes it under the key in
 * PaymentResponseConstants, and it can be passed around as a Parcelable.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

public class PaymentResponse extends Response implements Parcelable
{
	@SerializedName(PaymentResponseConstants.COLUMN_PAYMENT)
	private Payment payment;


    public PaymentResponse()
    {

    }

	// Parcel
	PaymentResponse(Parcel in)
	{
		// Only the nested payment is read here, matching writeToParcel, which writes nothing else;
		// a null payment round-trips as null.
		payment = in.readParcelable(getClass().getClassLoader());
	}

	// Parcel
	public static final Parcelable.Creator<PaymentResponse> CREATOR = new Parcelable.Creator<PaymentResponse>()
	{
		public PaymentResponse createFromParcel(Parcel in)
		{
			return new PaymentResponse(in);
		}

		public PaymentResponse[] newArray(int size)
		{
			return new PaymentResponse[size];
		}
	};

    public Payment getPayment()
    {
        return payment;
    }

    public void setPayment(Payment payment)
    {
        this.payment = payment;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		// A null payment prints as null instead of throwing.
		return "PaymentResponse: " +
			"{\n" +
			"  payment=" + "\"" + (payment != null ? payment.toString() : "null") + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(payment, flags);
	}
}
