package com.valvirix.common.extensions.iap;

import android.content.Intent;

import com.valvirix.common.CommonActivity;

/**
 * Google Play in-app purchases. The purchase's activity result is handed to native code on the GL
 * thread.
 */
public class IAP {
	/**
	 * Request code of the purchase activity. It must differ from every other request code started
	 * from CommonActivity.
	 */
	static final int PURCHASE_REQUEST_CODE = 10001;

	/**
	 * Acts only on the purchase's own request code. Play billing puts the response code, the
	 * purchase data and its signature in the result's extras.
	 */
	public static void onActivityResult(int requestCode, final int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return;
		}
		Intent result = data != null ? data : new Intent();
		final int responseCode = result.getIntExtra("RESPONSE_CODE", 0);
		final String purchaseData = result.getStringExtra("INAPP_PURCHASE_DATA");
		final String signature = result.getStringExtra("INAPP_DATA_SIGNATURE");
		((CommonActivity) CommonActivity.getContext()).runOnGLThread(new Runnable() {
			public void run() {
				IAP.purchaseResult(resultCode, responseCode, purchaseData, signature);
			}
		});
	}

	// --- C++ <--> java ---
	public native static void purchaseResult(final int resultCode, final int responseCode, final String purchaseData, final String signature);
}
