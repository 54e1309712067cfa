package com.valvirix.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.valvirix.common.extensions.DeviceUtility;
import com.valvirix.common.extensions.FB;
import com.valvirix.common.extensions.iapamazon.IAP;
import com.valvirix.common.extensions.iapamazon.helper.AppPurchasingObserver;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OneSignal;
import com.sromku.simple.fb.SimpleFacebook;

import java.lang.reflect.Field;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Base activity for the cocos2d-x game. Subclasses override getRStringClass so string resources
 * can be read by name through getRString.
 */
public class CommonActivity extends Cocos2dxActivity {

	static {
		// Loaded when the class loads, so the native methods below, such as setUpBreakpad, are
		// bound before any of them is called.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Static state shared by every instance. onResume sets this to true and onPause sets it to
	 * false. Native code reads it through getIsAtForeground from the GL thread.
	 */
	static volatile boolean isAtForeground = false;
	/**
	 * Set only by terminateGame, on the GL thread. onStop reads it on the UI thread and kills the
	 * process when it is true.
	 */
	static volatile boolean terminateGameOnStop = false;

	private Cocos2dxGLSurfaceView glSurfaceView = null;

    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        checkForUpdates();

        // Load FILES_PATH before passing it to breakpad
        Constants.loadFromContext(this);
        setUpBreakpad(Constants.FILES_PATH);

        // Dump files are handled on a separate thread so onCreate does not wait on them.
        new Thread(new Runnable() {

            @Override
            public void run(){
                NativeCrashManager.handleDumpFiles((Activity) CommonActivity.getContext(), getRString("HockeyAppIdentifier"));
            }
        }).start();

        // Only Amazon builds register a purchasing listener here.
        if(isAmazon()) {
            // Create the PurchasingObserver and register IAP as its listener.
            AppPurchasingObserver.PurchaseDataStorage purchaseDataStorage =  new AppPurchasingObserver.PurchaseDataStorage(this);
            // IAP and the observer are given the same storage instance.
            IAP.getInstance().setPurchaseDataStorage(purchaseDataStorage);
            AppPurchasingObserver purchasingObserver = new AppPurchasingObserver(this, purchaseDataStorage);
            purchasingObserver.setListener(IAP.getInstance());
            Log.i("IAPAmazon", "onCreate: registering AppPurchasingObserver");
            PurchasingService.registerListener(getContext(), purchasingObserver);
        }

	}
	
    /**
     * Subclasses must override this. A null class makes every getRString call fail inside its try
     * block and return "".
     */
    public Class getRStringClass() {
      return null;
    }
    
	/**
	 * Reads the int resource id from a field of getRStringClass, then returns that string. Any
	 * failure, such as a missing field or a null class, is logged and gives "", never null.
	 */
	public static String getRString(String name) {
		Class<?> c = ((CommonActivity) getContext()).getRStringClass();

		String v = "";

		try{ Field f = c.getDeclaredField(name);	
             // The field is static, so reflection ignores the instance passed to getInt.
             v = getContext().getString( f.getInt( getContext() ) );
	       }
		catch(Exception e){
			Log.e("CommonActivity", "getRString " + name + " ERROR", null );
		    }
		
		return v;
	}

	public static void sendNativeCrash() {
			NativeCrashManager.handleDumpFiles((Activity) CommonActivity.getContext(),
					getRString("HockeyAppIdentifier"));

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	Log.e("CommonActivity", "onActivityResult " + requestCode + " " + resultCode, null );
    	// Every result goes to all three handlers. DeviceUtility acts only on its own request
    	// codes.
    	DeviceUtility.onActivityResult(requestCode, resultCode, data);
        SimpleFacebook.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        // Exactly one IAP implementation receives results, and is_amazon decides which.
        if (isAmazon()) {
            IAP.onActivityResult(requestCode, resultCode, data);
        } else {
            com.valvirix.common.extensions.iap.IAP.onActivityResult(requestCode, resultCode, data);
        }

    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The view must be assigned first, because hideSystemUI does nothing while glSurfaceView
        // is null.
        hideSystemUI();
        // Create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    @Override 
    public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // The flags are reapplied on every focus gain. onCreateView applies them only once.
      if (hasFocus) {
        hideSystemUI();
      }
    }
    
    private void hideSystemUI() {
    	// Before API 19, or before the view exists, the system UI is left as it is.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && glSurfaceView != null) {
          glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	}
    }
	
    // Called after onCreate
    // It is always called when app goes to foreground
    protected void onStart() {
        super.onStart();
    }
	
	// It is always called when app goes to background
    protected void onPause() {
		super.onPause();
		FB.deactivateApp();
        IronSource.onPause(this);
		isAtForeground = false;
		Log.d("CommonActivity", "isAtForeground=false" );
	}

    protected void onResume() {
       super.onResume();
       FB.activateApp();
        IronSource.onResume(this);
        OneSignal.clearOneSignalNotifications();
       isAtForeground = true;
       Log.d("CommonActivity", "isAtForeground=true" );
    }
	
	// stop is called after pause or when game terminates
	protected void onStop() {

		super.onStop();
		// The process is killed only once the activity has stopped. terminateGame sets the flag
		// before it moves the task to the back, so the stop that this brings sees it.
		if(terminateGameOnStop){
			  android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

    protected void onDestroy() {
        super.onDestroy();
    }
	
	public static boolean getIsAtForeground(){ return isAtForeground; }
	
	private void checkForUpdates() {
		// Update checks are registered only when HockeyAppAuth is exactly "1".
		if(getRString("HockeyAppAuth").equals("1"))
		UpdateManager.register(this, getRString("HockeyAppIdentifier"));
	}
	
    public boolean isAmazon() {
    		// parseBoolean is true only for "true" in any case. A missing resource gives "", which
    		// reads as false.
    		return Boolean.parseBoolean(getRString("is_amazon"));
    }
	
    // --- C++ <--> java ---
	public native static void setUpBreakpad(String filesPath);


    /**
     * The flag makes the next onStop kill the process instead of leaving it in the background.
     */
    public static void terminateGame(){
        terminateGameOnStop = true;
        ((Activity)getContext()).moveTaskToBack(true);
    }

    // Google +1
	public static void showPlusOneButton(int posX, int posY){
    	// PlusOneButtonActivity uses POS_X and POS_Y as the button's left and top margins.
    	Intent intent = new Intent( getContext() , PlusOneButtonActivity.class);
    	Bundle b = new Bundle();
    	b.putInt("POS_X", posX );
    	b.putInt("POS_Y", posY );
    	intent.putExtras(b);
    	getContext().startActivity(intent);
	}


}
