/*
 * statusTag runs inside ServerRequest.onResponse before the listener is told, so a screen reacting
 * to MODE already finds the new list in Constant.PAYMENTMODE. If the data array or any entry's id
 * or paymentmode is missing, JSONException is thrown; onResponse reports that as ERROR and the
 * previous list stays in place.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import com.beldelin.model.PaymentModeBean;
import com.beldelin.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the payment modes into Constant.PAYMENTMODE: SUCCESS becomes "MODE", FAILED stays.
 */
public class PaymentModeRequest extends ServerRequest {
    public static PaymentModeRequest mInstance;

    public static PaymentModeRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PaymentModeRequest(context);
        }
        return mInstance;
    }

    public PaymentModeRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) throws JSONException {
        if (statuscode.equals("SUCCESS")) {
            List<PaymentModeBean> modes = new ArrayList<>();
            JSONArray data = reply.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                modes.add(new PaymentModeBean(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("paymentmode")));
            }
            // Swapped in whole only after every entry has parsed; an empty data array leaves an
            // empty list, not the old one.
            Constant.PAYMENTMODE = modes;
            return "MODE";
        }
        return statuscode.equals("FAILED") ? "FAILED" : "ERROR";
    }
}
