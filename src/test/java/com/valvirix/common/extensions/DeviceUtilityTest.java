/*
 * Checks DeviceUtility's device queries and actions against Robolectric's shadows: device
 * description, network reachability, URLs and store pages, SMS and a two-button dialogue. Each
 * test starts a game activity first. Results meant for native code are compared, in order, with
 * nativeCallsSinceStart.
 */
package com.valvirix.common.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valvirix.common.ReachabilityTest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.elromex.AmazonCharmking;
import net.elromex.Charmking;
import net.elromex.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class DeviceUtilityTest extends GameTest {

    @Test
    public void describesTheDevice() {
        // large-xhdpi gives SCREENLAYOUT_SIZE_LARGE and a density of 320, both checked at the end.
        RuntimeEnvironment.setQualifiers("large-xhdpi");
        // CANADA_FRENCH is fr_CA, which gives language "fr" and country "CA".
        Locale.setDefault(Locale.CANADA_FRENCH);
        ShadowBuild.setManufacturer("maker");
        ShadowBuild.setModel("maker x1");
        start(Charmking.class);
        // The id must have the UUID format and be new on each call, so two calls must differ.
        assertTrue(DeviceUtility.getDeviceId().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertNotEquals(DeviceUtility.getDeviceId(), DeviceUtility.getDeviceId());
        assertEquals("fr", DeviceUtility.getLanguage());
        assertEquals("CA", DeviceUtility.getCountryCode());
        assertEquals(Build.VERSION.RELEASE, DeviceUtility.getOSVersion());
        // The model is expected with its first letter upper-cased: "maker x1" becomes "Maker x1".
        assertEquals("Maker x1", DeviceUtility.getDeviceType());
        ShadowBuild.setModel("x1");
        // When the model does not start with the manufacturer, the expected name is manufacturer
        // and model, each capitalized: "maker" and "x1" give "Maker X1".
        assertEquals("Maker X1", DeviceUtility.getDeviceName());
        assertEquals("8.15.8", DeviceUtility.getAppVersion());
        assertEquals(815080048, DeviceUtility.getAppVersionCode());
        assertEquals("cocos2dcpp", DeviceUtility.getAppManifestField("android.app.lib_name"));
        // A meta-data key that is not in the manifest gives null.
        assertNull(DeviceUtility.getAppManifestField("no.such.field"));
        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, DeviceUtility.getScreenSize());
        assertEquals(320, DeviceUtility.getScreenDensity());
    }

    @Test
    public void reachabilityIsReported() throws Exception {
        Charmking game = start(Charmking.class).get();
        final List<String> results = new CopyOnWriteArrayList<>();
        ReachabilityTest.Callback callback = new ReachabilityTest.Callback() {
            public void onReachabilityTestPassed() {
                results.add("passed");
            }

            public void onReachabilityTestFailed() {
                results.add("failed");
            }
        };
        int closedPort;
        // Backlog 1 on loopback: the server never calls accept, but the connection still
        // completes, so the first test passes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new ReachabilityTest(game, "127.0.0.1", server.getLocalPort(), callback).execute();
            await(() -> results.size() == 1);
            // The port is read inside the try; once the socket closes nothing listens on it, so
            // the second test is refused.
            closedPort = server.getLocalPort();
        }
        new ReachabilityTest(game, "127.0.0.1", closedPort, callback).execute();
        await(() -> results.size() == 2);
        assertEquals(Arrays.asList("passed", "failed"), results);

        // The test's hosts file points google.com at this machine, where port 80 is closed.
        DeviceUtility.isInternetReachable();
        // The reachability result arrives asynchronously, so the test waits for it in the native
        // log.
        await(() -> nativeLog().contains("DeviceUtility.isInternetReachableResult false"));
        assertEquals(Arrays.asList("DeviceUtility.isInternetReachableResult false"), nativeCallsSinceStart());
    }

    @Test
    public void opensUrls() {
        Charmking game = start(Charmking.class).get();
        DeviceUtility.openURL("https://example.com/news");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void storePageOpensTheStoreAppOrTheWebAndReportsClosing() {
        Charmking game = start(Charmking.class).get();
        // With checkActivities on, an activity can start only if its intent resolves; only the web
        // intent is registered at first, so the web page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo app = new ResolveInfo();
        app.isDefault = true;
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.elromex.charmking"));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.elromex.charmking"));
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, app);
        DeviceUtility.openApplicationStorePage();
        assertEquals(web.getData(), shadowOf(game).getNextStartedActivityForResult().intent.getData());
        // Once the market intent also resolves, it is preferred over the web page.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(market, app);
        DeviceUtility.openApplicationStorePage();
        assertEquals(market.getData(), shadowOf(game).getNextStartedActivityForResult().intent.getData());

        // Closing the store page reports to native code, and the result is also passed on to
        // SimpleFacebook, which logs request code 1 and result 0.
        shadowOf(game).callOnActivityResult(DeviceUtility.APPLICATION_STORE_PAGE_INTENT, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("DeviceUtility.applicationStorePageClosed"), nativeCallsSinceStart());
        assertEquals(Arrays.asList("onActivityResult 1 0"), logged("SimpleFacebook"));

        // With checks off, the Amazon build can start its amzn: link without a registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        AmazonCharmking amazon = start(AmazonCharmking.class).get();
        DeviceUtility.openApplicationStorePage();
        assertEquals("amzn://apps/android?p=net.elromex.charmking",
                shadowOf(amazon).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void smsIsSentAndItsResultReported() {
        Charmking game = start(Charmking.class).get();
        TelephonyManager telephony = game.getSystemService(TelephonyManager.class);
        // Network type unknown means SMS cannot be sent; LTE allows it.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertFalse(DeviceUtility.canSendSMS());
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(DeviceUtility.canSendSMS());

        DeviceUtility.sendSMS("Come and play");
        Intent sms = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("Come and play", sms.getStringExtra("sms_body"));
        // RESULT_OK reports true and RESULT_CANCELED reports false.
        shadowOf(game).callOnActivityResult(DeviceUtility.SEND_SMS_INTENT, Activity.RESULT_OK, null);
        shadowOf(game).callOnActivityResult(DeviceUtility.SEND_SMS_INTENT, Activity.RESULT_CANCELED, null);
        // When no activity can take the SMS intent, sendSMS reports false right away, giving the
        // third entry.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DeviceUtility.sendSMS("Come and play");
        assertEquals(Arrays.asList("DeviceUtility.sendSMSResult true", "DeviceUtility.sendSMSResult false",
                "DeviceUtility.sendSMSResult false"), nativeCallsSinceStart());
    }

    @Test
    public void dialogueReportsTheButtonPressed() {
        start(Charmking.class);
        DeviceUtility.showNative2ButtonDialogue("Leave the game?", "Stay", "Leave");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave the game?", shadowOf(dialog).getMessage());
        assertEquals("Leave", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button carries the third argument, "Leave", and reports true; the negative
        // button reports false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceUtility.showNative2ButtonDialogue("Leave the game?", "Stay", "Leave");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("DeviceUtility.showNative2ButtonDialogueResult true",
                "DeviceUtility.showNative2ButtonDialogueResult false"), nativeCallsSinceStart());
    }
}
