/*
 * Stand-in for HockeyApp's UpdateManager: no update server is asked; each registration is logged
 * under the tag "HockeyApp".
 */
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public class UpdateManager {
    public static void register(Activity activity, String appIdentifier) {
        Log.d("HockeyApp", "UpdateManager.register " + appIdentifier);
    }
}
