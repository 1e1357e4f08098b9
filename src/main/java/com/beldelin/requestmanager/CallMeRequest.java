/*
 * Sends through ServerRequest using one shared instance built with the first context given.
 * statusTag turns every statuscode except SUCCESS, FAILED included, into ERROR.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the server to call the user back: SUCCESS becomes "CALL".
 */
public class CallMeRequest extends ServerRequest {
    public static CallMeRequest mInstance;

    public static CallMeRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CallMeRequest(context);
        }
        return mInstance;
    }

    public CallMeRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        return statuscode.equals("SUCCESS") ? "CALL" : "ERROR";
    }
}
