/*
 * Keeps one instance per process, created on the first getInstance call with the Context passed
 * then. Later calls return that same instance and ignore their Context. statusTag ignores the
 * reply body and returns the status code exactly as it arrived.
 */
package com.beldelin.ekokyc;

import android.content.Context;

import com.beldelin.requestmanager.ServerRequest;

import org.json.JSONObject;

/**
 * Asks the server to send a KYC OTP; its statuscode ("1282", "302", ...) is passed on unchanged.
 */
public class RequestOtp extends ServerRequest {
    public static RequestOtp mInstance;

    public static RequestOtp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestOtp(context);
        }
        return mInstance;
    }

    public RequestOtp(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        return statuscode;
    }
}
