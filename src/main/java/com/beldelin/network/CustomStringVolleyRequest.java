/*
 * Always sends a POST. The map is kept by reference, not copied, and Volley calls getParams when
 * it builds the body, so the map is read when the request is sent rather than when it is
 * constructed.
 */
package com.beldelin.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A POST whose params go to the server as form fields; the reply comes back as a String.
 */
public class CustomStringVolleyRequest extends StringRequest {
    public Map<String, String> params;

    public CustomStringVolleyRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
