/*
 * Sends its request through ServerRequest. getInstance shares one instance, built with the first
 * context it is given, and statusTag turns the reply's statuscode into the listener's tag.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Credits or reverses another account's balance: SUCCESS becomes "CRDR", FAILED stays.
 */
public class Add_ReverseBalanceRequest extends ServerRequest {
    public static Add_ReverseBalanceRequest mInstance;

    public static Add_ReverseBalanceRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Add_ReverseBalanceRequest(context);
        }
        return mInstance;
    }

    public Add_ReverseBalanceRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        if (statuscode.equals("SUCCESS"))
            return "CRDR";
        // Any statuscode other than SUCCESS or FAILED reaches the listener as ERROR, together with
        // the server's status text.
        return statuscode.equals("FAILED") ? "FAILED" : "ERROR";
    }
}
