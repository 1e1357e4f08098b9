/*
 * Sends through ServerRequest using one shared instance built with the first context given. Every
 * statuscode except SUCCESS, FAILED included, reaches the listener as ERROR with the server's
 * message.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/**
 * Moves money between the main and DMR wallets: SUCCESS becomes "MOVE".
 */
public class MoveRequest extends ServerRequest {
    public static MoveRequest mInstance;

    public static MoveRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MoveRequest(context);
        }
        return mInstance;
    }

    public MoveRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) {
        return statuscode.equals("SUCCESS") ? "MOVE" : "ERROR";
    }
}
