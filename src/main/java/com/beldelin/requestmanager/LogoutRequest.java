/*
 * Sends through ServerRequest using one shared instance built with the first context given. Any
 * statuscode but SUCCESS, FAILED included, reaches the listener as ERROR with the server's
 * message.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Logs the session out on the server: SUCCESS becomes "LOGOUT".
 */
public class LogoutRequest extends ServerRequest {
    public static LogoutRequest mInstance;

    public static LogoutRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LogoutRequest(context);
        }
        return mInstance;
    }

    public LogoutRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        return statuscode.equals("SUCCESS") ? "LOGOUT" : "ERROR";
    }
}
