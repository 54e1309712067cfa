/*
 * Connects the IronSource rewarded-video SDK to native game code. init creates the single listener
 * instance, and initIronSource then registers it with IronSource and starts the SDK. Native code
 * calls the static methods to check whether a video is available and to show one. Every SDK
 * callback except the availability change is logged and passed to a native method, with the call
 * posted to the game's GL thread so native code receives these events on that thread.
 */
package com.valvirix.common.extensions;

import android.app.Activity;
import android.util.Log;

import com.valvirix.common.CommonActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class Advertisement implements RewardedVideoListener {	
private final String TAG = "Advertisement";
	
    private static Advertisement _instance = null;
    
    /**
     * Always returns true; calls after the first keep the instance created first.
     */
    public static boolean init(){
        if( _instance == null ) _instance = new Advertisement();		
	return true;
    } 
    
    /**
     * init must run before this, so that _instance is set when it is registered as the listener.
     */
    public static void initIronSource(String appKey) {   
        IronSource.setRewardedVideoListener(_instance);
        IronSource.init((Activity) CommonActivity.getContext(), appKey);
    }

    public static boolean checkRewardedVideoAvailability(){		
		return IronSource.isRewardedVideoAvailable();
    }

    public static void showRewardedVideo(String channelID){
		IronSource.showRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoOpened();
            }
        });
    }
    
    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoClosed();
            }
        });

    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {
        Log.d(TAG, "onRewardedVideoAvailabilityChanged " + b);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(TAG, "onRewardedVideoAdStarted");
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoStarted();
            }
        });
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoEnded();
            }
        });

    }

    @Override
    public void onRewardedVideoAdRewarded(final Placement placement) {
        Log.d(TAG, "onRewardedVideoAdRewarded " + placement);
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoRewarded(placement.getPlacementName(),placement.getRewardName(),placement.getRewardAmount());
            }
        });

    }

    @Override
    public void onRewardedVideoAdShowFailed(final IronSourceError ironSourceError) {
        Log.d(TAG, "onRewardedVideoAdShowFailed " + ironSourceError);
        ((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Advertisement.rewardedVideoFailed(ironSourceError.getErrorMessage());
            }
        });
    }

	// --- C++ <--> java ---
    
    // Rewarded videos
	public native static void rewardedVideoRewarded(final String name, final String type, final int amount);
    public native static void rewardedVideoOpened();
	public native static void rewardedVideoClosed();
	public native static void rewardedVideoEnded();
	public native static void rewardedVideoStarted();
	public native static void rewardedVideoFailed(final String reason);

}
