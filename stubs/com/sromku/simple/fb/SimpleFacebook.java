/*
 * Stand-in for the SimpleFacebook sign-in library: nobody signs in here; each activity result it
 * is handed is logged under the tag "SimpleFacebook".
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class SimpleFacebook {
    private static final SimpleFacebook instance = new SimpleFacebook();

    public static SimpleFacebook getInstance(Activity activity) {
        return instance;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("SimpleFacebook", "onActivityResult " + requestCode + " " + resultCode);
        return false;
    }
}
