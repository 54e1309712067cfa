/*
 * Stand-in for the IronSource ads SDK: it has no ads, so no rewarded video is ever available and
 * a show fails through the listener. It keeps the rewarded-video listener, to which the SDK's
 * callbacks go, and logs each call under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    private static final String TAG = "IronSource";
    public static RewardedVideoListener rewardedVideoListener;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "init " + appKey);
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(0, "No ads to show"));
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }
}
