/*
 * statusTag runs inside ServerRequest.onResponse: on SUCCESS it reads each data entry's bannerurl
 * into a new list and replaces Constant.BANNER before the listener hears the tag. Every other
 * statuscode, FAILED included, becomes ERROR. A missing data array or bannerurl throws, which
 * ServerRequest reports as ERROR while the old banners stay.
 */
package com.beldelin.requestmanager;

import android.content.Context;

import com.beldelin.model.BannerBean;
import com.beldelin.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the home banners into Constant.BANNER: SUCCESS becomes "899".
 */
public class SliderImageRequest extends ServerRequest {
    public static SliderImageRequest mInstance;

    public static SliderImageRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SliderImageRequest(context);
        }
        return mInstance;
    }

    public SliderImageRequest(Context context) {
        super(context);
    }

    @Override
    public String statusTag(JSONObject reply, String statuscode) throws JSONException {
        if (statuscode.equals("SUCCESS")) {
            List<BannerBean> banners = new ArrayList<>();
            JSONArray data = reply.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                banners.add(new BannerBean(data.getJSONObject(i).getString("bannerurl")));
            }
            // Assigned only after the whole array has parsed, so the list is never left half
            // filled.
            Constant.BANNER = banners;
            return "899";
        }
        return "ERROR";
    }
}
