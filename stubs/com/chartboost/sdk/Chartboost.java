/*
 * Stand-in for the Chartboost ads SDK: it shows no ads and logs each call under the tag
 * "Chartboost".
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Chartboost instance = new Chartboost();

    public static Chartboost sharedChartboost() {
        return instance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        Log.d(TAG, "onCreate " + appId + " " + appSignature);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}
