// Stand-in for the Paytm payment-gateway SDK: never takes money; every transaction reports "not made".
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        String orderId = order.getRequestParamMap().get("ORDER_ID");
        // Unlike Paytm's SDK, no payment page opens. The cancel arrives later through the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle response = new Bundle();
            response.putString("ORDERID", orderId);
            callback.onTransactionCancel("Payment not made", response);
        });
    }
}
