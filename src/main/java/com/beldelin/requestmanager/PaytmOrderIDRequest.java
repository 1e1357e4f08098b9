/*
 * Sends through ServerRequest using one shared instance built with the first context given.
 * statusTag passes PENDING and FAILED on as the tag itself, so the listener receives the very
 * string the server sent. Every statuscode other than those and SUCCESS becomes ERROR.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks for a gateway order's state: SUCCESS (paid and credited) becomes "ORDERID"; PENDING and FAILED stay.
 */
public class PaytmOrderIDRequest extends ServerRequest {
    public static PaytmOrderIDRequest mInstance;

    public static PaytmOrderIDRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PaytmOrderIDRequest(context);
        }
        return mInstance;
    }

    public PaytmOrderIDRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        if (statuscode.equals("SUCCESS"))
            return "ORDERID";
        if (statuscode.equals("PENDING") || statuscode.equals("FAILED"))
            return statuscode;
        return "ERROR";
    }
}
