/*
 * Checks that Advertisement forwards IronSource rewarded-video events to native code in the order
 * they occur. The IronSource class used here exposes its rewardedVideoListener, so the test fires
 * each callback itself and compares the full list of native calls.
 */
package com.valvirix.common.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;

import java.util.Arrays;

import net.elromex.Charmking;
import net.elromex.GameTest;

import org.junit.Test;

public class AdvertisementTest extends GameTest {

    @Test
    public void rewardedVideoCallbacksReachNativeCode() {
        start(Charmking.class);
        assertTrue(Advertisement.init());
        Advertisement.initIronSource("ironsource-app-key");
        // Entry 1 of the IronSource log is the init call with the given app key.
        assertEquals("init ironsource-app-key", logged("IronSource").get(1));
        assertFalse(Advertisement.checkRewardedVideoAvailability());
        // No video is available yet, so showing one yields "No ads to show" as the first native
        // call.
        Advertisement.showRewardedVideo("shop");

        IronSource.rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
        IronSource.rewardedVideoListener.onRewardedVideoAdStarted();
        IronSource.rewardedVideoListener.onRewardedVideoAdEnded();
        // The placement's name, reward name and amount reach native code as three arguments:
        // DefaultRewardedVideo, coins and 25.
        IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "coins", 25));
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        assertEquals(Arrays.asList("Advertisement.rewardedVideoFailed No ads to show",
                "Advertisement.rewardedVideoOpened",
                "Advertisement.rewardedVideoStarted",
                "Advertisement.rewardedVideoEnded",
                "Advertisement.rewardedVideoRewarded DefaultRewardedVideo coins 25",
                "Advertisement.rewardedVideoClosed"), nativeCallsSinceStart());
    }
}
