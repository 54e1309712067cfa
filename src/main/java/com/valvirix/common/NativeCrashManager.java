package com.valvirix.common;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.hockeyapp.android.Constants;

/**
 * Sends the minidumps that breakpad left in HockeyApp's files path to the crash server.
 */
public class NativeCrashManager {
	private static final String TAG = "NativeCrashManager";

	/**
	 * Uploads every *.dmp file in Constants.FILES_PATH for the app identifier. A dump is deleted
	 * once the server accepts it, and kept otherwise so that a later call sends it again.
	 */
	public static void handleDumpFiles(Activity activity, String identifier) {
		File[] dumps = new File(Constants.FILES_PATH).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".dmp");
			}
		});
		if (dumps == null) {
			return;
		}
		for (File dump : dumps) {
			try {
				if (upload(dump, identifier)) {
					dump.delete();
				}
			} catch (IOException e) {
				Log.e(TAG, "upload of " + dump.getName() + " failed: " + e);
			}
		}
	}

	/**
	 * Posts the dump as a multipart/form-data file part, and tells whether the server answered
	 * 2xx.
	 */
	private static boolean upload(File dump, String identifier) throws IOException {
		String boundary = "dump" + System.currentTimeMillis();
		URL url = new URL(Constants.BASE_URL + "api/2/apps/" + identifier + "/crashes/upload");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(dump)) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment0\"; filename=\""
						+ dump.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			Log.i(TAG, dump.getName() + " sent, server answered " + status);
			return status / 100 == 2;
		} finally {
			connection.disconnect();
		}
	}
}
