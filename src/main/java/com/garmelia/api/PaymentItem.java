/*
 * Holds one line of a payment: its own id, the parent payment's id, display text, description, and
 * the amount both as a string and as a float. Gson maps the fields by the keys in
 * PaymentItemConstants, and Payment nests an array of these inside its own Parcel. The Parcel
 * constructor and writeToParcel must therefore keep the same order: two ints, three strings and
 * one float.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.BaseObject;

public class PaymentItem extends BaseObject implements Parcelable
{
	@SerializedName(PaymentItemConstants.COLUMN_PAYMENTITEMID)
	private int paymentItemId;

	@SerializedName(PaymentItemConstants.COLUMN_PAYMENTID)
	private int paymentId;

	@SerializedName(PaymentItemConstants.COLUMN_DISPLAYVALUE)
	private String displayValue;

	@SerializedName(PaymentItemConstants.COLUMN_DESCRIPTION)
	private String description;

	/**
	 * amount and numericAmount are set independently, and nothing here keeps the string and the
	 * float in agreement.
	 */
	@SerializedName(PaymentItemConstants.COLUMN_AMOUNT)
	private String amount;

	@SerializedName(PaymentItemConstants.COLUMN_NUMERICAMOUNT)
	private float numericAmount;


    public PaymentItem()
    {

    }

	// Parcel
	PaymentItem(Parcel in)
	{
		// The read order must mirror writeToParcel. Because items are read one after another from
		// a Payment's parcel, a mismatch misreads this item's later fields and every item that
		// follows.
		paymentItemId = in.readInt();
		paymentId = in.readInt();
		displayValue = in.readString();
		description = in.readString();
		amount = in.readString();
		// Written with writeFloat, so the value round-trips unchanged as a 32-bit float.
		numericAmount = in.readFloat();
	}

	// Parcel
	public static final Parcelable.Creator<PaymentItem> CREATOR = new Parcelable.Creator<PaymentItem>()
	{
		public PaymentItem createFromParcel(Parcel in)
		{
			return new PaymentItem(in);
		}

		public PaymentItem[] newArray(int size)
		{
			return new PaymentItem[size];
		}
	};

    public int getPaymentItemId()
    {
        return paymentItemId;
    }

    public void setPaymentItemId(int paymentItemId)
    {
        this.paymentItemId = paymentItemId;
    }

    public int getPaymentId()
    {
        return paymentId;
    }

    public void setPaymentId(int paymentId)
    {
        this.paymentId = paymentId;
    }

    public String getDisplayValue()
    {
        return displayValue;
    }

    public void setDisplayValue(String displayValue)
    {
        this.displayValue = displayValue;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public float getNumericAmount()
    {
        return numericAmount;
    }

    public void setNumericAmount(float numericAmount)
    {
        this.numericAmount = numericAmount;
    }

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		// numericAmount prints through the usual float-to-string conversion, so 12.5f shows as
		// "12.5".
		return "PaymentItem: " +
			"{\n" +
			"  paymentItemId=" + "\"" + paymentItemId + "\",\n" +
			"  paymentId=" + "\"" + paymentId + "\",\n" +
			"  displayValue=" + "\"" + displayValue + "\",\n" +
			"  description=" + "\"" + description + "\",\n" +
			"  amount=" + "\"" + amount + "\",\n" +
			"  numericAmount=" + "\"" + numericAmount + "\"\n" +
			"}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(paymentItemId);
		dest.writeInt(paymentId);
		dest.writeString(displayValue);
		dest.writeString(description);
		dest.writeString(amount);
		dest.writeFloat(numericAmount);
	}
}
