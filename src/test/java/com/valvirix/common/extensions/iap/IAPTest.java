/*
 * Checks that the Google build passes only the purchase request code's result to native code, and
 * that the Amazon build passes nothing on.
 */
package com.valvirix.common.extensions.iap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import net.elromex.AmazonCharmking;
import net.elromex.Charmking;
import net.elromex.GameTest;

import org.junit.Test;

public class IAPTest extends GameTest {

    /**
     * Response code, purchase data and signature under the extra keys that IAP.onActivityResult
     * reads.
     */
    private static final Intent PURCHASE = new Intent().putExtra("RESPONSE_CODE", 0)
            .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins_100\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");

    @Test
    public void onlyThePurchaseResultOfAGoogleBuildReachesNativeCode() {
        Charmking game = start(Charmking.class).get();
        shadowOf(game).callOnActivityResult(IAP.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, PURCHASE);
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, PURCHASE);
        // RESULT_OK is -1 and comes first among the native call's arguments; the result for
        // request code 7 produced no call.
        assertEquals(Arrays.asList("IAP.purchaseResult -1 0 {\"productId\":\"coins_100\"} c2lnbmF0dXJl"), nativeCallsSinceStart());

        Charmking amazon = start(AmazonCharmking.class).get();
        shadowOf(amazon).callOnActivityResult(IAP.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, PURCHASE);
        // The Amazon IAP's onActivityResult is empty, so no native entry follows those already
        // logged.
        assertEquals(Collections.emptyList(), nativeLog().subList(3, nativeLog().size()));
    }
}
