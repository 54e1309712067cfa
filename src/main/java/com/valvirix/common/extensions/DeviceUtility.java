/*
 * Static helpers that give native game code device and app facts and run actions that need
 * Android. The query methods return their value directly. Actions that wait on the user or on
 * another app start an activity or a dialog and report back later through the native methods at
 * the end, and every such report is posted to the GL thread. Results from the store page and the
 * SMS screen reach onActivityResult here through CommonActivity.onActivityResult and are matched
 * by the two request codes.
 */
package com.valvirix.common.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valvirix.common.CommonActivity;
import com.valvirix.common.ReachabilityTest;
import com.valvirix.common.Utility;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtility {
	public static String TAG = "DeviceUtility";
	/**
	 * These request codes are passed to startActivityForResult, and onActivityResult tells the
	 * store page from the SMS screen only by these values, so the two must stay distinct.
	 */
	static final int APPLICATION_STORE_PAGE_INTENT = 1;
	static final int SEND_SMS_INTENT = 2;

	// device info
    public static String getDeviceId() {
    	return UUID.randomUUID().toString();
    }

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceType() {
		return getDeviceName();
	}

	/**
	 * Returns the manifest versionName, or an empty string if the package lookup throws.
	 */
	public static String getAppVersion() {
		String value = "";
		try {
			value = CommonActivity.getContext().getPackageManager().getPackageInfo(CommonActivity.getContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			System.out.println(" Exception in getAppVersion() : e = " + e);
		}

		return value;
	}
	
	/**
	 * Does the same lookup as getAppVersion but for versionCode, and returns 0 if it fails.
	 */
	public static int getAppVersionCode() {
		int value = 0;
		try {
			value = CommonActivity.getContext().getPackageManager().getPackageInfo(CommonActivity.getContext().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			System.out.println(" Exception in getAppVersion() : e = " + e);
		}

		return value;
	}

	/**
	 * Returns an empty string if the lookup throws, which includes the case where metaData is
	 * null. Returns null when meta-data exists but has no such key, because Bundle.getString gives
	 * null for a missing key.
	 */
	public static String getAppManifestField(final String fieldName) {
		String value = "";
		try {
			ApplicationInfo ai = CommonActivity.getContext().getPackageManager().getApplicationInfo(CommonActivity.getContext().getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			value = bundle.getString(fieldName);
		} 
		catch (Exception e) {
			System.out.println(" Exception in getAppManifestField() : e = "+ e);
		}

		return value;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// With manufacturer "abc", the model "abc 10" is used alone, while the model "z10" gives
		// the capitalized "abc" plus a space plus the capitalized "z10". The prefix check is
		// case-sensitive.
		if (model.startsWith(manufacturer)) {
			return Utility.capitalize(model);
		} else {
			return Utility.capitalize(manufacturer) + " "
					+ Utility.capitalize(model);
		}
	}

	/**
	 * Returns nothing; the answer comes later through isInternetReachableResult. The test is
	 * created and executed on the UI thread for port 80, and each of its two callbacks posts the
	 * result to the GL thread.
	 */
	public static void isInternetReachable() {
		((Activity) CommonActivity.getContext())
		.runOnUiThread(new Runnable() {
			public void run() {	
				new ReachabilityTest(CommonActivity.getContext(), "google.com",
                    80, new ReachabilityTest.Callback() {
						public void onReachabilityTestPassed() {
							((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
								public void run() {
									DeviceUtility.isInternetReachableResult(true);
								}
								});
				    }
				    public void onReachabilityTestFailed() {
						((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
							public void run() {
								DeviceUtility.isInternetReachableResult(false);
							}
							});
				    }
			    }).execute();				      
			}		
		});
	}
	
	public static void openURL(final String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		CommonActivity.getContext().startActivity(browserIntent);
	}

	public static void openApplicationStorePage() {
		final String appPackageName = CommonActivity.getContext().getPackageName(); 
                
        final String nativeClientStoreLink;
        final String webBrowserStoreLink;

        // The is_amazon resource selects which store's pair of links is used: a link for the store
        // app and a web fallback.
        if( ((CommonActivity) CommonActivity.getContext()).isAmazon()) {
            nativeClientStoreLink = "amzn://apps/android?p="+appPackageName;
            webBrowserStoreLink = "http://www.amazon.com/gp/mas/dl/android?p="+appPackageName;
        } else {
            nativeClientStoreLink = "market://details?id="+appPackageName;
            webBrowserStoreLink = "http://play.google.com/store/apps/details?id="+appPackageName;
        }
		 
		 // If no activity can open the store-app link, the web link is opened instead. Both links
		 // use the same request code, so closing either page leads to applicationStorePageClosed.
		 try{
			((Activity) CommonActivity.getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse( nativeClientStoreLink)), APPLICATION_STORE_PAGE_INTENT);
		}
		catch (ActivityNotFoundException anfe) {
			((Activity) CommonActivity.getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse( webBrowserStoreLink)), APPLICATION_STORE_PAGE_INTENT);
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store page reports that it closed whatever resultCode is. The SMS screen counts as
		// sent only for RESULT_OK, so any other result reports false. Other request codes are
		// ignored.
		if (requestCode == APPLICATION_STORE_PAGE_INTENT) {
			((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
				public void run() {
		           DeviceUtility.applicationStorePageClosed();
				}
				});
		}
		
		if (requestCode == SEND_SMS_INTENT) {
			if(resultCode  == android.app.Activity.RESULT_OK)
			{
				((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
					public void run() {
			           DeviceUtility.sendSMSResult(true);
					}
					});
			}
			else
			{
				((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
					public void run() {
			           DeviceUtility.sendSMSResult(false);
					}
					});
			}
		}
	}
	
	public static boolean canSendSMS() {
		TelephonyManager tm = (TelephonyManager)CommonActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns true only when the telephony service exists and reports a known network type.
		if (tm != null && tm.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN)
			return true;
		else {
			return false;
		}
	}
	
	/**
	 * The SMS screen's result arrives later through onActivityResult with SEND_SMS_INTENT. If no
	 * app can handle the intent, false is reported at once instead.
	 */
	public static void sendSMS(final String message) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("smsto:"));
		it.setType("vnd.android-dir/mms-sms");
		it.putExtra("sms_body", message);
		 
		 try{
			 ((Activity) CommonActivity.getContext()).startActivityForResult(it, SEND_SMS_INTENT);
			}
			catch (ActivityNotFoundException anfe) {
				((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
					public void run() {
			           DeviceUtility.sendSMSResult(false);
					}
					});
			}
	}
	
	public static void showNative2ButtonDialogue(final String body, final String buttonNegative, final String buttonPositive ) {
	
		// Only the two buttons report a result, true for positive and false for negative; a dialog
		// closed any other way calls no listener here.
		final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	            	((CommonActivity)CommonActivity.getContext()).runOnGLThread(new Runnable() {
						public void run() {
							DeviceUtility.showNative2ButtonDialogueResult(true);
						}
					});
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	            	((CommonActivity)CommonActivity.getContext()).runOnGLThread(new Runnable() {
						public void run() {
							DeviceUtility.showNative2ButtonDialogueResult(false);
						}
					});
	                break;
	            }
	        }
	    };
		
	    ((Activity) CommonActivity.getContext()).runOnUiThread(new Runnable() {
			public void run() {
			    AlertDialog.Builder builder = new AlertDialog.Builder(CommonActivity.getContext());
			    builder.setMessage(body).setPositiveButton(buttonPositive, dialogClickListener)
			        .setNegativeButton(buttonNegative, dialogClickListener).show();	            
			}
		});
	}
	
	public static int getScreenSize(){
		// The mask keeps only the size bits of screenLayout. The string is used only in the log
		// line, and the method returns the masked Configuration constant.
		int screenSize = CommonActivity.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		 
		String screenSizeStr;
	    switch(screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	        	screenSizeStr = "xlarge";
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	        	screenSizeStr = "large";
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	screenSizeStr = "normal";
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        	screenSizeStr = "small";
	            break;
	        default:
	        	screenSizeStr = "Screen size is neither xlarge, large, normal or small";
	    }
	    
	    Log.d(TAG, "ScreenSize:" + screenSizeStr);
	    return screenSize;
	}
	
	public static int getScreenDensity(){		
		// Returns the raw dpi rather than a bucket: a value of 420 matches no case, logs "Unknown
		// dpi", and is still returned as 420.
		int densityDpi = CommonActivity.getContext().getResources().getConfiguration().densityDpi;
		String densityDpiStr;
		switch (densityDpi) {
	   	    case DisplayMetrics.DENSITY_LOW:
	   	    	densityDpiStr = "ldpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_MEDIUM:
	   	    	densityDpiStr = "mdpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_TV:
	   	    	densityDpiStr = "tvdpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_HIGH:
	   	    	densityDpiStr = "hdpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_XHIGH:
	   	    	densityDpiStr = "xhdpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_XXHIGH:
	   	    	densityDpiStr = "xxhdpi";
	   	        break;
	   	    case DisplayMetrics.DENSITY_XXXHIGH:
	   	    	densityDpiStr = "xxxhdpi";
	   	        break;
	   	    default:
	   	    	densityDpiStr = "Unknown dpi";
	   	}
		Log.d(TAG, "DensityDpi:" + densityDpiStr);
		return densityDpi;
	}

	// --- C++ <--> java ---
	public native static void applicationStorePageClosed();
	public native static void isInternetReachableResult(final boolean isReachable);
	public native static void sendSMSResult(final boolean sent);
        public native static void showNative2ButtonDialogueResult(final boolean positive);
}
