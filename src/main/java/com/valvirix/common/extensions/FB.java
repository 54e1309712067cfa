package com.valvirix.common.extensions;

import com.facebook.appevents.AppEventsLogger;
import com.valvirix.common.CommonActivity;

/**
 * Tells Facebook's app-events logger when the game comes to the foreground and when it leaves.
 */
public class FB {
	public static void activateApp() {
		AppEventsLogger.activateApp(CommonActivity.getContext());
	}

	public static void deactivateApp() {
		AppEventsLogger.deactivateApp(CommonActivity.getContext());
	}
}
