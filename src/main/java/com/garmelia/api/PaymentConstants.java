/*
 * Supplies the JSON key names used by the @SerializedName annotations on Payment's fields. Each
 * value must match the key in the incoming JSON, or Gson leaves that field at its default when
 * reading.
 */
package com.garmelia.api;

public class PaymentConstants
{
    public static final String COLUMN_PAYMENTID = "paymentId";
    public static final String COLUMN_PROVIDERID = "providerId";
    public static final String COLUMN_PATIENTID = "patientId";
    public static final String COLUMN_INSTITUTIONID = "institutionId";
    public static final String COLUMN_PAYMENTSTATUSLU = "paymentStatusLU";
    public static final String COLUMN_PAYMENTDISPOSITIONLU = "paymentDispositionLU";
    public static final String COLUMN_PAIDAT = "paidAt";
    public static final String COLUMN_INDISPUTE = "inDispute";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_PAYMENTITEMS = "paymentItems";

}
