/*
 * Drives PlusOneButtonActivity the way CommonActivity.showPlusOneButton launches it, and checks
 * which native result each way of leaving the activity produces. showButton builds the activity
 * from the intent the game started, so the activity receives whatever position the game put in
 * that intent.
 */
package com.valvirix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.Arrays;

import net.elromex.Charmking;
import net.elromex.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PlusOneButtonActivityTest extends GameTest {

    /**
     * Checks that the started intent targets PlusOneButtonActivity before building the activity;
     * setup takes it through its lifecycle to resumed.
     */
    private static ActivityController<PlusOneButtonActivity> showButton(int x, int y) {
        Charmking game = start(Charmking.class).get();
        CommonActivity.showPlusOneButton(x, y);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PlusOneButtonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlusOneButtonActivity.class, intent).setup();
    }

    @Test
    public void plusOneResultFinishesAndSendsTrue() {
        PlusOneButtonActivity activity = showButton(40, 60).get();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(com.valvirix.common.extjars.R.id.plus_one_button).getLayoutParams();
        // The x and y given to showPlusOneButton become the button's left and top margins, here 40
        // and 60.
        assertEquals(40, lp.leftMargin);
        assertEquals(60, lp.topMargin);

        activity.findViewById(com.valvirix.common.extjars.R.id.plus_one_button).performClick();
        ShadowActivity.IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("https://market.android.com/details?id=net.elromex.charmking", plusOne.intent.getDataString());
        // Even a cancelled result reports true and finishes the activity.
        shadowOf(activity).receiveResult(plusOne.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("PlusOneButtonActivity.showPlusOneButtonDialogueResult true"), nativeCallsSinceStart());
    }

    @Test
    public void backOrTouchSendsFalse() {
        PlusOneButtonActivity activity = showButton(0, 0).get();
        // Back and a touch each report false, one native call apiece.
        activity.onBackPressed();
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Arrays.asList("PlusOneButtonActivity.showPlusOneButtonDialogueResult false",
                "PlusOneButtonActivity.showPlusOneButtonDialogueResult false"), nativeCallsSinceStart());
    }
}
