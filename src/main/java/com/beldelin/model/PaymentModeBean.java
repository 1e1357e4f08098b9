/*
 * Pairs a payment mode's id with its paymentmode text, as PaymentModeRequest reads them from each
 * entry of a reply's data array.
 */
package com.beldelin.model;

public class PaymentModeBean {
    public String id, paymentmode;

    public PaymentModeBean(String id, String paymentmode) {
        this.id = id;
        this.paymentmode = paymentmode;
    }

    public String getId() {
        return id;
    }

    public String getPaymentmode() {
        return paymentmode;
    }
}
