/*
 * Looks up a payment mode's id by its name in the list held in Constant.PAYMENTMODE. Names are
 * compared exactly, case included, and the first match wins.
 */
package com.beldelin.config;

import android.content.Context;

import com.beldelin.model.PaymentModeBean;
import com.beldelin.utils.Constant;

/**
 * Helpers the screens share.
 */
public class Common {
    public Context context;

    public Common(Context context) {
        this.context = context;
    }

    /**
     * The id of the payment mode called name in Constant.PAYMENTMODE, or null when there is none.
     */
    public static String paymentMode(Context context, String name) {
        // A null list gives the same null result as a name that does not match any mode.
        if (Constant.PAYMENTMODE != null) {
            for (PaymentModeBean mode : Constant.PAYMENTMODE) {
                // Because the first match returns, a name listed twice gives the id of its earlier
                // entry.
                if (mode.getPaymentmode().equals(name)) {
                    return mode.getId();
                }
            }
        }
        return null;
    }
}
