/*
 * Stand-in for the Nanigans ad-tracking SDK: it tracks nothing and logs each call under the tag
 * "Nanigans".
 */
package com.nanigans.android.sdk;

import android.util.Log;

public final class NanigansEventManager {
    private static final NanigansEventManager instance = new NanigansEventManager();

    public static NanigansEventManager getInstance() {
        return instance;
    }

    public void onDestroy() {
        Log.d("Nanigans", "onDestroy");
    }
}
