/*
 * Stand-in for HockeyApp's Constants: FILES_PATH is the context's files folder. BASE_URL is the
 * crash server's address, a setting that a run or a test points at a server on this machine.
 */
package net.hockeyapp.android;

import android.content.Context;

public class Constants {
    public static String BASE_URL = "https://sdk.hockeyapp.net/";
    public static String FILES_PATH = null;

    public static void loadFromContext(Context context) {
        FILES_PATH = context.getFilesDir().getAbsolutePath();
    }
}
