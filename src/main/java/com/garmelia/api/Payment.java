/*
 * Represents one payment record: provider, patient and institution ids, status codes, paid time,
 * dispute flag, the provider object and its line items. Gson maps it to JSON through the keys in
 * PaymentConstants, and it moves between Android components as a Parcelable. The constructor and
 * writeToParcel share one field order: six ints, a long for paidAt, an int for inDispute, the
 * provider, then the item array. Several getters override PaymentBase, so code written against
 * that base reads status, disposition and items from here.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.PaymentBase;

import java.util.Arrays;
import java.util.Date;

public class Payment extends PaymentBase implements Parcelable
{
	@SerializedName(PaymentConstants.COLUMN_PAYMENTID)
	private int paymentId;

	@SerializedName(PaymentConstants.COLUMN_PROVIDERID)
	private int providerId;

	@SerializedName(PaymentConstants.COLUMN_PATIENTID)
	private int patientId;

	@SerializedName(PaymentConstants.COLUMN_INSTITUTIONID)
	private int institutionId;

	@SerializedName(PaymentConstants.COLUMN_PAYMENTSTATUSLU)
	private int paymentStatusLU;

	@SerializedName(PaymentConstants.COLUMN_PAYMENTDISPOSITIONLU)
	private int paymentDispositionLU;

	@SerializedName(PaymentConstants.COLUMN_PAIDAT)
	private Date paidAt;

	@SerializedName(PaymentConstants.COLUMN_INDISPUTE)
	private boolean inDispute;

	@SerializedName(PaymentConstants.COLUMN_PROVIDER)
	private Provider provider;

	@SerializedName(PaymentConstants.COLUMN_PAYMENTITEMS)
	private PaymentItem[] paymentItems;


    /**
     * Leaves ids and codes at 0, flags false and references null until Gson or the setters fill
     * them in.
     */
    public Payment()
    {

    }

	// Parcel
	Payment(Parcel in)
	{
		paymentId = in.readInt();
		providerId = in.readInt();
		patientId = in.readInt();
		institutionId = in.readInt();
		paymentStatusLU = in.readInt();
		paymentDispositionLU = in.readInt();
		// -1 is the marker that writeToParcel uses for a null paidAt; for example, a stored 1000
		// becomes new Date(1000), while -1 yields null.
		long paidAtLong = in.readLong();
		paidAt = (paidAtLong != -1 ? new Date(paidAtLong) : null);
		// The boolean travels as an int, and only 1 reads back as true; any other value gives
		// false.
		inDispute = (in.readInt() == 1);
		provider = in.readParcelable(getClass().getClassLoader());
		// readParcelableArray returns a Parcelable[], which cannot be cast to PaymentItem[] as a
		// whole, so each element is cast into a new array. A null array leaves paymentItems null,
		// and an empty one gives a length-0 array.
		Parcelable[] paymentItemsParcel = in.readParcelableArray(getClass().getClassLoader());
		if (paymentItemsParcel != null)
		{
			paymentItems = new PaymentItem[paymentItemsParcel.length];
			for (int n = 0; n < paymentItemsParcel.length; n++)
			{
				paymentItems[n] = (PaymentItem) paymentItemsParcel[n];
			}
		}
	}

	// Parcel
	public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>()
	{
		public Payment createFromParcel(Parcel in)
		{
			return new Payment(in);
		}

		public Payment[] newArray(int size)
		{
			return new Payment[size];
		}
	};

    public int getPaymentId()
    {
        return paymentId;
    }

    public void setPaymentId(int paymentId)
    {
        this.paymentId = paymentId;
    }

    public int getProviderId()
    {
        return providerId;
    }

    public void setProviderId(int providerId)
    {
        this.providerId = providerId;
    }

    public int getPatientId()
    {
        return patientId;
    }

    public void setPatientId(int patientId)
    {
        this.patientId = patientId;
    }

    public int getInstitutionId()
    {
        return institutionId;
    }

    public void setInstitutionId(int institutionId)
    {
        this.institutionId = institutionId;
    }

    /**
     * Overrides the PaymentBase accessor, so callers typed against the base see the value
     * deserialized here.
     */
    @Override
    public int getPaymentStatusLU()
    {
        return paymentStatusLU;
    }

    public void setPaymentStatusLU(int paymentStatusLU)
    {
        this.paymentStatusLU = paymentStatusLU;
    }

    @Override
    public int getPaymentDispositionLU()
    {
        return paymentDispositionLU;
    }

    public void setPaymentDispositionLU(int paymentDispositionLU)
    {
        this.paymentDispositionLU = paymentDispositionLU;
    }

    public Date getPaidAt()
    {
        return paidAt;
    }

    public void setPaidAt(Date paidAt)
    {
        this.paidAt = paidAt;
    }

    public boolean getInDispute()
    {
        return inDispute;
    }

    public void setInDispute(boolean inDispute)
    {
        this.inDispute = inDispute;
    }

    public Provider getProvider()
    {
        return provider;
    }

    public void setProvider(Provider provider)
    {
        this.provider = provider;
    }

    @Override
    public PaymentItem[] getPaymentItems()
    {
        return paymentItems;
    }

    public void setPaymentItems(PaymentItem[] paymentItems)
    {
        this.paymentItems = paymentItems;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		// Items are rendered with Arrays.deepToString, which calls each PaymentItem's toString; a
		// null array prints as null.
		return "Payment: " +
			"{\n" +
			"  paymentId=" + "\"" + paymentId + "\",\n" +
			"  providerId=" + "\"" + providerId + "\",\n" +
			"  patientId=" + "\"" + patientId + "\",\n" +
			"  institutionId=" + "\"" + institutionId + "\",\n" +
			"  paymentStatusLU=" + "\"" + paymentStatusLU + "\",\n" +
			"  paymentDispositionLU=" + "\"" + paymentDispositionLU + "\",\n" +
			"  paidAt=" + "\"" + paidAt + "\",\n" +
			"  inDispute=" + "\"" + inDispute + "\",\n" +
			"  provider=" + "\"" + (provider != null ? provider.toString() : "null") + "\",\n" +
			"  paymentItems=" + "\"" + (paymentItems != null ? Arrays.deepToString(paymentItems) : "null") + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(paymentId);
		dest.writeInt(providerId);
		dest.writeInt(patientId);
		dest.writeInt(institutionId);
		dest.writeInt(paymentStatusLU);
		dest.writeInt(paymentDispositionLU);
		// Writes epoch milliseconds from getTime, or -1 when paidAt is null, to match the check in
		// the Parcel constructor.
		dest.writeLong(paidAt != null ? paidAt.getTime() : -1);
		dest.writeInt(inDispute ? 1 : 0);
		dest.writeParcelable(provider, flags);
		// A null array reads back as null and an empty one as empty.
		dest.writeParcelableArray(paymentItems, flags);
	}
}
