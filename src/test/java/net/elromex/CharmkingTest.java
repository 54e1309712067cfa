package net.elromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.valvirix.common.CommonActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import net.elromex.charmking.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class CharmkingTest extends GameTest {

    /** A build whose HockeyAppAuth is not "1". */
    public static class WithoutHockeyAppAuth extends Charmking {
        public static final class Strings {
            /**
             * Points the name HockeyAppAuth at the is_amazon resource, so a lookup by that name
             * reads a string that, per the class's doc, is not "1".
             */
            public static final int HockeyAppAuth = R.string.is_amazon;
        }

        @Override
        public Class getRStringClass() {
            // String lookups by name then go through this class, where HockeyAppAuth is the only
            // name.
            return Strings.class;
        }
    }

    /** A device that stops the game before moveTaskToBack returns to terminateGame. */
    public static class StoppedAtOnce extends Charmking {
        /**
         * This is static so that moveTaskToBack, which terminateGame calls, can reach the
         * controller; the test must set it before calling terminateGame.
         */
        static ActivityController<StoppedAtOnce> game;

        @Override
        public boolean moveTaskToBack(boolean nonRoot) {
            // The stop has to follow a pause, and it runs here so that onStop happens before
            // terminateGame gets control back.
            game.pause().stop();
            return super.moveTaskToBack(nonRoot);
        }
    }

    /**
     * The flags the game view must carry while playing: fullscreen with the navigation bar hidden,
     * and sticky immersive so swipes do not keep the bars shown.
     */
    private static final int HIDDEN_SYSTEM_UI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void startsRunsAndStops() {
        ActivityController<Charmking> game = start(Charmking.class);
        String filesPath = game.get().getFilesDir().getAbsolutePath();
        // The start's only native call is setUpBreakpad with the files folder, the line
        // nativeCallsSinceStart skips in other tests.
        assertEquals(Arrays.asList("CommonActivity.setUpBreakpad " + filesPath), nativeLog());
        // The update check runs because this build's HockeyAppAuth is "1", as readsStringsByName
        // checks.
        assertEquals(Arrays.asList("UpdateManager.register hockeyapp_identifier"), logged("HockeyApp"));
        assertEquals(Arrays.asList("onCreate chartboost_app_id chartboost_app_signature", "onStart"), logged("Chartboost"));
        assertEquals(Arrays.asList("activateApp"), logged("AppEventsLogger"));
        assertEquals(Arrays.asList("onResume"), logged("IronSource"));
        assertEquals(Arrays.asList("clearOneSignalNotifications"), logged("OneSignal"));
        assertTrue(CommonActivity.getIsAtForeground());

        // The first child of the content view is the one the activity set from onCreateView.
        View view = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        assertEquals(HIDDEN_SYSTEM_UI, view.getSystemUiVisibility());
        // The flags are cleared by hand, so the next check proves that gaining focus sets them
        // again.
        view.setSystemUiVisibility(0);
        game.windowFocusChanged(true);
        assertEquals(HIDDEN_SYSTEM_UI, view.getSystemUiVisibility());

        game.pause();
        // Pausing alone clears the foreground flag and gives the deactivate and pause calls; stop
        // and destroy are not needed for them.
        assertFalse(CommonActivity.getIsAtForeground());
        assertEquals(Arrays.asList("activateApp", "deactivateApp"), logged("AppEventsLogger"));
        assertEquals(Arrays.asList("onResume", "onPause"), logged("IronSource"));
        game.stop().destroy();
        assertEquals(Arrays.asList("onCreate chartboost_app_id chartboost_app_signature", "onStart", "onStop", "onDestroy"),
                logged("Chartboost"));
        // Nanigans logs only at destroy, and Chartboost's stop and destroy calls follow its start
        // ones in order.
        assertEquals(Arrays.asList("onDestroy"), logged("Nanigans"));
    }

    @Test
    public void checksForUpdatesOnlyWhenHockeyAppAuthIsOne() {
        start(WithoutHockeyAppAuth.class);
        // With HockeyAppAuth not "1", no update registration is logged at all.
        assertEquals(Collections.emptyList(), logged("HockeyApp"));
    }

    @Test
    public void readsStringsByName() {
        Charmking activity = start(Charmking.class).get();
        assertEquals("1", CommonActivity.getRString("HockeyAppAuth"));
        // An unknown name gives the empty string rather than null or an exception.
        assertEquals("", CommonActivity.getRString("NoSuchString"));
        assertFalse(activity.isAmazon());
    }

    /** terminateGame's flag is static and would outlast its test. */
    @After
    public void forgetTerminateGame() throws ReflectiveOperationException {
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        Field flag = CommonActivity.class.getDeclaredField("terminateGameOnStop");
        flag.setAccessible(true);
        flag.setBoolean(null, false);
    }

    @Test
    public void terminateGameKillsTheProcessAtTheNextStop() {
        ActivityController<Charmking> game = start(Charmking.class);
        CommonActivity.terminateGame();
        // terminateGame moves the task to the back at once, but the process lives on until the
        // next stop.
        assertTrue(shadowOf(game.get()).isTaskMovedToBack());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        game.pause().stop();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void terminateGameKillsTheProcessWhenTheStopComesFirst() {
        StoppedAtOnce.game = start(StoppedAtOnce.class);
        CommonActivity.terminateGame();
        // The stop happened inside moveTaskToBack, so the kill has already happened when
        // terminateGame returns, with no later stop needed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
