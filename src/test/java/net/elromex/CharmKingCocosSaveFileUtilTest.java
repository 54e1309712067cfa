/*
 * Checks two parts of the Cocos save-file helper on a Robolectric activity. Shared preferences are
 * written and read back as one string of "key^value~" pairs. The Cocos save files are carried into
 * a Unity folder. There user.json is copied only where none exists yet, and the plist is always
 * placed under a legacy name.
 */
package net.elromex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharmKingCocosSaveFileUtilTest {

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void preferencesAreSetAndReadAsKeyValuePairs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A preferences file with no entries reads as the empty string, not null.
        assertEquals("", CharmKingCocosSaveFileUtil.GetAllSharedPreferenceStrings(activity, "Cocos2dxPrefsFile"));
        CharmKingCocosSaveFileUtil.SetSharedPreferenceString(activity, "Cocos2dxPrefsFile", "level", "12");
        // One pair "level"/"12" encodes as "level^12~": key, caret, value, then a tilde after each
        // pair.
        assertEquals("level^12~", CharmKingCocosSaveFileUtil.GetAllSharedPreferenceStrings(activity, "Cocos2dxPrefsFile"));
    }

    @Test
    public void saveFilesMoveToTheUnityPathWithoutOverwriting() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cocos = new File(CharmKingCocosSaveFileUtil.GetCocosDataPath(activity));
        // The Cocos data path is the activity's own files folder.
        assertEquals(activity.getFilesDir(), cocos);
        write(new File(cocos, "user.json"), "{\"coins\":7}");
        write(new File(cocos, "tracking_data.plist"), "<plist/>");
        // This folder has no user.json, so the Cocos one should be copied in.
        File fresh = Files.createTempDirectory("unity").toFile();
        File played = Files.createTempDirectory("unity").toFile();
        // This folder already holds a save with 99 coins, which must survive the move.
        write(new File(played, "user.json"), "{\"coins\":99}");

        CharmKingCocosSaveFileUtil.MoveSaveFileToUnityPath(activity, fresh.getPath());
        // The second call still finds the Cocos plist, so the first call must leave it in place;
        // the played folder's plist check depends on this.
        CharmKingCocosSaveFileUtil.MoveSaveFileToUnityPath(activity, played.getPath());

        assertEquals("{\"coins\":7}", read(new File(fresh, "user.json")));
        assertEquals("<plist/>", read(new File(fresh, "tracking_data_legacy.plist")));
        // An existing user.json is kept, while the plist is still added next to it, so the
        // no-overwrite rule is per file.
        assertEquals("{\"coins\":99}", read(new File(played, "user.json")));
        assertEquals("<plist/>", read(new File(played, "tracking_data_legacy.plist")));
    }
}
