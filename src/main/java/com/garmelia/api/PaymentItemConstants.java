/*
 * Each constant is the key that a PaymentItem field names in its @SerializedName annotation, so
 * changing one changes what Gson reads and writes.
 */
package com.garmelia.api;

/**
 * JSON keys for PaymentItem.
 */
public class PaymentItemConstants
{
    public static final String COLUMN_PAYMENTITEMID = "paymentItemId";
    public static final String COLUMN_PAYMENTID = "paymentId";
    public static final String COLUMN_DISPLAYVALUE = "displayValue";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_NUMERICAMOUNT = "numericAmount";

}
