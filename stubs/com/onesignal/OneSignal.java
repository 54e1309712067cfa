/*
 * Stand-in for the OneSignal push SDK: no notifications arrive here; each call is logged under
 * the tag "OneSignal".
 */
package com.onesignal;

import android.util.Log;

public final class OneSignal {
    public static void clearOneSignalNotifications() {
        Log.d("OneSignal", "clearOneSignalNotifications");
    }
}
