/*
 * Keeps one instance per process, created on the first getInstance call with the Context passed
 * then. Later calls return that same instance and ignore their Context. statusTag ignores the
 * reply body and returns the status code exactly as it arrived, unchanged.
 */
package com.beldelin.ekokyc;

import android.content.Context;

import com.beldelin.requestmanager.ServerRequest;

import org.json.JSONObject;

/**
 * Sends the KYC OTP the user typed; its statuscode ("1317", "101", ...) is passed on unchanged.
 */
public class RequestOtpVerify extends ServerRequest {
    public static RequestOtpVerify mInstance;

    public static RequestOtpVerify getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestOtpVerify(context);
        }
        return mInstance;
    }

    public RequestOtpVerify(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        return statuscode;
    }
}
