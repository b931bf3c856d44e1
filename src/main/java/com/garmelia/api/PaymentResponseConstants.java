/*
 * Holds the JSON key under which PaymentResponse carries its Payment.
 */
package com.garmelia.api;

public class PaymentResponseConstants
{
    public static final String COLUMN_PAYMENT = "payment";

}
