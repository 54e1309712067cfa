/*
 * Shows the +1 button at a screen position given by the launching intent, then reports the outcome
 * to native code. CommonActivity.showPlusOneButton starts this activity with POS_X and POS_Y
 * extras, and onCreate uses them as the button's left and top margins. A click on the button
 * launches the intent it supplies, and the result of that finishes this activity and reports true.
 * A back press or a touch on the activity reports false. Each report is posted to the game's GL
 * thread.
 */
package com.valvirix.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.valvirix.common.extjars.R;

public class PlusOneButtonActivity extends Activity {
	// The button
	private PlusOneButton mPlusOneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plusonebutton);
		// Find the button in the layout. Record a reference to it in mPlusOneButton
		mPlusOneButton = findViewById(R.id.plus_one_button);
		// Set up the action when the user clicks on the button.
		mPlusOneButton.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
			@Override public void onPlusOneClick(Intent intent) {
				// onActivityResult below reports true for any result that comes back, without
				// checking the request code or the result code.
				startActivityForResult(intent, 1);
			}
		});	
		
    	 // A missing POS_X or POS_Y key reads as 0 from getInt, which gives a zero margin on that
    	 // side.
    	 Bundle extras=getIntent().getExtras();    			
    	     int posX = extras.getInt("POS_X");
    	     int posY = extras.getInt("POS_Y");
    	     
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlusOneButton.getLayoutParams();
    	// Only the left and top margins change; the right and bottom margins keep their layout
    	// values.
    	lp.setMargins(posX,  posY,  lp.rightMargin,  lp.bottomMargin);
	}

    public Class getRStringClass() {
      return R.string.class;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the state of the +1 button each time the activity receives focus.
		mPlusOneButton.initialize("https://market.android.com/details?id=net.elromex.charmking", -1);
		 
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		((CommonActivity)CommonActivity.getContext()).runOnGLThread(new Runnable() {
			public void run() {
				PlusOneButtonActivity.showPlusOneButtonDialogueResult(false);
			}
		});
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		((CommonActivity)CommonActivity.getContext()).runOnGLThread(new Runnable() {
			public void run() {
				PlusOneButtonActivity.showPlusOneButtonDialogueResult(false);
			}
		});
        return super.onTouchEvent(event);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
		finish();
		((CommonActivity)CommonActivity.getContext()).runOnGLThread(new Runnable() {
			public void run() {
				PlusOneButtonActivity.showPlusOneButtonDialogueResult(true);
			}
		});
	}
	
	// --- C++ <--> java ---
	public native static void showPlusOneButtonDialogueResult(final boolean owned);

}
