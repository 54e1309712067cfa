package net.elromex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the launcher would, and reads what reached logcat: the native side logs
 * under "cocos2dcpp", each stand-in under its own tag.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected static <T extends Charmking> ActivityController<T> start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup();
    }

    protected static List<String> logged(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> nativeLog() {
        return logged("cocos2dcpp");
    }

    /** What the native side received after the start's setUpBreakpad. */
    protected static List<String> nativeCallsSinceStart() {
        List<String> calls = nativeLog();
        return calls.subList(1, calls.size());
    }

    /**
     * Waits up to ten seconds for work on other threads, running the main looper's tasks.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
