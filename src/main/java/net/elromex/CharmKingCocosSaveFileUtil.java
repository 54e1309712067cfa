/*
 * Reads and writes the app's private SharedPreferences and copies two save files from the app's
 * internal files directory into a caller-given directory. MoveSaveFileToUnityPath takes its source
 * directory from GetCocosDataPath, checks each source and target pair, and passes each pair that
 * needs it to copy. copy streams the bytes through CRC32 checksums on both sides and deletes the
 * target when they disagree.
 */
package net.elromex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;

public class CharmKingCocosSaveFileUtil {
    public static String GetCocosDataPath(Context context)
    {
        // getFilesDir is the app-private internal storage directory, which MoveSaveFileToUnityPath
        // uses as the source of the save files.
        return context.getFilesDir().getAbsolutePath();
    }

    public static void SetSharedPreferenceString(Activity activity, String cocosPreferencesName, String key, String value)
    {
        SharedPreferences sharedPref = activity.getSharedPreferences(cocosPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before this returns; its boolean
        // result is ignored, so a failed write goes unreported.
        editor.commit();
    }

    public static String GetAllSharedPreferenceStrings(Activity activity, String cocosPreferencesName)
    {
        // Builds key^value~ for each entry, e.g. {a="1", b=2} gives a^1~b^2~ in whatever order the
        // map from getAll iterates; an empty store gives an empty string.
        String ret = "";

        SharedPreferences sharedPref = activity.getSharedPreferences(cocosPreferencesName, Context.MODE_PRIVATE);
        Map<String, ?> keys = sharedPref.getAll();
        for(Map.Entry<String, ?> entry : keys.entrySet()){
            // Concatenation turns non-string values such as ints or booleans into their text form,
            // and every entry, the last one included, ends with ~.
            ret = ret + entry.getKey() + "^" + entry.getValue()+"~";
        }

        return ret;
    }

    /*************************************************************************************************
     * Copies the Cocos save files into the Unity data directory when they exist in the Cocos
     * directory but not yet in the Unity directory: user.json is copied as user.json and
     * tracking_data.plist is copied as tracking_data_legacy.plist.
     *************************************************************************************************/
    public static void MoveSaveFileToUnityPath(Activity activity, String unityPath) {
        File f1;
        File f2;
        try {
            String cocosPath = GetCocosDataPath(activity);
            Log.i("AppStudio", "cocosPath: " + cocosPath);

            File cocosRoot = new File(cocosPath);
            // listFiles returns null when the path is not a readable directory, hence the null
            // checks; the listing is only logged and does not affect which files are copied.
            File[] files = cocosRoot.listFiles();
            Log.i("AppStudio", "Listing cocos files, length: " + (files != null ? files.length : 0));
            if (files != null)
            {
                for (int i = 0; i < files.length; ++i) {
                    Log.i("AppStudio", files[i].getAbsolutePath());
                }
            }

            f1 = new File(cocosPath + File.separator + "user.json");
            Log.i("AppStudio", f1.getAbsolutePath() + " exists: " + f1.exists());

            Log.i("AppStudio","unityPath: " + unityPath);
            f2 = new File(unityPath + File.separator + "user.json");
            Log.i("AppStudio",f2.getAbsolutePath() + " exists: " + f2.exists());

            // Copying only when the target is absent means an existing target is never
            // overwritten, and a repeat call after a successful copy does nothing.
            if (f1.exists() && !f2.exists()) {
                Log.i("AppStudio","Copying cocos user.json to unity path");
                copy(f1, f2);
            }

            f1 = new File(cocosPath + File.separator + "tracking_data.plist");
            Log.i("AppStudio", f1.getAbsolutePath() + " exists: " + f1.exists());

            f2 = new File(unityPath + File.separator + "tracking_data_legacy.plist");
            Log.i("AppStudio",f2.getAbsolutePath() + " exists: " + f2.exists());

            if (f1.exists() && !f2.exists()) {
                Log.i("AppStudio","Copying cocos tracking_data.plist to unity path");
                copy(f1, f2);
            }
        } catch (Exception e) {
            // Any failure, including one in the first copy, skips the remaining steps and is only
            // logged, so the caller gets no signal.
            Log.e("AppStudio", "Exception: " + e.toString());
        }
    }

    /**
     * This helper method copies a file from source (f1) to destination (f2)
     * @param f1 source
     * @param f2 destination
     * @throws IOException
     */
    public static void copy(File f1, File f2) throws IOException {
        // Copy the bits from instream to outstream
        CheckedInputStream in = new CheckedInputStream(new FileInputStream(f1), new CRC32());
        try {
            // Opened inside the outer try, so the finally at the end still closes the input if the
            // target cannot be created.
            CheckedOutputStream out = new CheckedOutputStream(new FileOutputStream(f2), new CRC32());
            try {
                byte[] buf = new byte[1024];
                int len;
                // read returns at least one byte or -1 at end of file, so the loop stops only at
                // the end of the source.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // This finally also runs when the loop throws, so the checksum check runs then
                // too, and a mismatch throws its own IOException in place of the first one.
                out.close();
                // CRC VALIDATION
                // The completed copy that CheckedOutputStream returned to us should have the same
                // checksum as the source file!
                long src_crc32 = in.getChecksum().getValue();
                Log.i("AppStudio", f1.getAbsolutePath() + " CRC32: " + src_crc32);
                // Each checksum covers only the bytes that passed through its own stream, so the
                // two differ when the loop stopped after a read whose bytes were not written.
                long dest_crc32 = out.getChecksum().getValue();
                Log.i("AppStudio", f2.getAbsolutePath() + " CRC32: " + dest_crc32);
                if (src_crc32 != dest_crc32) {
                    try {
                        // Removing the target lets the existence check in MoveSaveFileToUnityPath
                        // copy again on a later call; the boolean that delete returns is ignored.
                        f2.delete();
                    } catch (Exception e) {
                        Log.e("AppStudio", "CRC file delete recovery failed: " + e);
                    }
                    throw new IOException("Source and destination file CRC32's do not match!");
                }
            }
        } finally {
            in.close();
        }
    }
}
