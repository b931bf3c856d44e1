/*
 * Base for payment records that totals the payment items and turns the integer status and
 * disposition keys into enums through the lookup tables held by AuthManager.
 */
package com.garmelia.model;

import android.content.Context;

import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.PaymentItem;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;

import java.util.Map;

public abstract class PaymentBase extends BaseObject {

    public abstract int getPaymentDispositionLU();

    public abstract int getPaymentStatusLU();

    public abstract PaymentItem[] getPaymentItems();

    public float getTotalAmount() {
        float total = 0;
        if(this.getPaymentItems() != null) {
        // Each item's numeric amount is added as a float, so items of 10.5 and 4.25 give 14.75; a
        // null or empty item array gives 0.
        for (PaymentItem anItem : this.getPaymentItems()) total += anItem.getNumericAmount();
        }
        return total;
    }

    public PaymentStatus getStatus(Context c) {
        AuthManager authManager = AuthManager_.getInstance_(c);
        LookupKeysResponse lookupKeys = authManager.getLookupKeys();

        // The map goes from enum to server key, so its entries are scanned for the value equal to
        // this payment's key. The result is null when the lookup keys are not loaded, the map is
        // absent or no value matches; if two entries share a key, the first in the map's iteration
        // order wins. The Integer value is unboxed for the comparison.
        if ((lookupKeys != null) && (lookupKeys.getPaymentStatus() != null)) {
            for (Map.Entry<PaymentStatus, Integer> entry : lookupKeys.getPaymentStatus().entrySet()) {
                if (entry.getValue() == this.getPaymentStatusLU()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public PaymentDisposition getDisposition(Context c) {
        AuthManager authManager = AuthManager_.getInstance_(c);
        LookupKeysResponse lookupKeys = authManager.getLookupKeys();

        // Same reverse lookup as getStatus, against the disposition table.
        if ((lookupKeys != null) && (lookupKeys.getPaymentDisposition() != null)) {
            for (Map.Entry<PaymentDisposition, Integer> entry : lookupKeys.getPaymentDisposition().entrySet()) {
                if (entry.getValue() == this.getPaymentDispositionLU()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}
