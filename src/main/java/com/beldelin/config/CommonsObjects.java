/*
 * Reports connectivity through the system ConnectivityManager; the answer is true only when an
 * active network exists and is connected, so having no network and a network that is still
 * connecting both give false.
 */
package com.beldelin.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Objects the screens share. networkCheck tells whether a network is connected.
 */
public class CommonsObjects {
    public static final CommonsObjects networkCheck = new CommonsObjects();

    public boolean checkNow(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
