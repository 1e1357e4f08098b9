/*
 * Each subclass is one request type. A caller passes a listener, URL and form params to
 * serverRequest, which queues a POST on the shared queue, and Volley later calls onResponse or
 * onErrorResponse on this same object. onResponse parses the JSON reply, asks the subclass's
 * statusTag for the tag, and passes that tag and the reply's status text to the listener.
 * onErrorResponse maps HTTP codes to AppConfig messages. requestListener and paramsval are
 * overwritten on every call, so an instance serves one request at a time.
 */
package com.beldelin.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldelin.config.AppConfig;
import com.beldelin.listener.RequestListener;
import com.beldelin.network.CustomStringVolleyRequest;
import com.beldelin.network.CustomVolleyRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the request classes share: the POST on the app's queue with LoginRequest's retry policy,
 * its HTTP error messages, and the reply's statuscode turned into the tag the screens test for.
 */
public abstract class ServerRequest implements Response.Listener<String>, Response.ErrorListener {
    public RequestQueue mRequestQueue;
    public Context mContext;
    /**
     * Replaced on each serverRequest call; a reply is delivered to whatever listener the latest
     * call set.
     */
    public RequestListener requestListener;
    /**
     * URL followed by the parameter names only, no values, and used to label crash reports. For
     * example, "…/login" with username and password keys gives "…/login[username, password]", in
     * the map's own order. It reads "blank" until the first request.
     */
    public String paramsval = "blank";

    public ServerRequest(Context context) {
        mContext = context;
        // Every subclass takes the one queue from CustomVolleyRequestQueue, so all requests share
        // its threads.
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public void serverRequest(RequestListener requestListener, String baseURL, Map<String, String> params) {
        this.requestListener = requestListener;
        CustomStringVolleyRequest stringRequest = new CustomStringVolleyRequest(baseURL, params, this, this);
        if (AppConfig.LOG)
            Log.e(getClass().getSimpleName(), baseURL + params.keySet());
        paramsval = baseURL + params.keySet();
        // Each attempt may take up to 300000 ms, five minutes, before timing out; the retry count
        // and backoff are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }

    /**
     * The tag passed to the listener for a reply with this statuscode. A class that keeps data
     * from the reply does so here, before the listener is called.
     */
    public abstract String statusTag(JSONObject reply, String statuscode) throws JSONException;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A timeout or a failed connection carries no networkResponse, so it falls to the
            // generic AppConfig.ERROR below.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                int statusCode = volleyError.networkResponse.statusCode;
                // Only 404, 500, 503 and 504 get their own message; any other HTTP code, such as
                // 401, gets AppConfig.ERROR.
                if (statusCode == 404)
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                else if (statusCode == 500)
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                else if (statusCode == 503)
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                else if (statusCode == 504)
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                else
                    requestListener.onStatus("ERROR", AppConfig.ERROR);
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            // Reached if anything in the try throws, including the listener itself, in which case
            // the listener is called a second time with the generic error.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Logged for every failure after the listener has been told, labelled with paramsval, so
        // no parameter values are sent.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The reply must be a JSON object that has both statuscode and status. A body that is
            // not JSON, a missing key, or an exception from statusTag or from the listener all
            // land in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // For example, LogoutRequest given {"statuscode":"SUCCESS","status":"Logged out"}
            // calls onStatus("LOGOUT", "Logged out").
            requestListener.onStatus(statusTag(jsonObject, statuscode), status);
        } catch (Exception e) {
            // The server's own status text is lost here, so the user sees a fixed message.
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + e.toString()));
        }
        // Runs after the listener on both paths, so the raw body is logged even when parsing
        // failed.
        if (AppConfig.LOG)
            Log.e(getClass().getSimpleName(), "Response  :: " + response);
    }
}
