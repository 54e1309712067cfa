/*
 * Tries a TCP connection to host:port within five seconds on AsyncTask's background thread, then
 * passes the outcome to one of the two Callback methods. execute() runs doInBackground, and its
 * Boolean result goes to onPostExecute.
 */
package com.valvirix.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to host:port off the UI thread, then reports through the callback on the UI thread
 * whether the connection was made.
 */
public class ReachabilityTest extends AsyncTask<Void, Void, Boolean> {

	public interface Callback {
		public void onReachabilityTestPassed();
		public void onReachabilityTestFailed();
	}

	/**
	 * Upper bound on the connect attempt; a host that neither accepts nor refuses within it counts
	 * as unreachable.
	 */
	private static final int TIMEOUT_MS = 5000;

	private final String host;
	private final int port;
	private final Callback callback;

	/**
	 * The context is not kept; only host, port and callback are stored.
	 */
	public ReachabilityTest(Context context, String host, int port, Callback callback) {
		this.host = host;
		this.port = port;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// try-with-resources closes the socket right after connecting, so the check holds no
		// connection open; any IOException, including a timeout or a refusal, gives false.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean reachable) {
		// reachable comes from doInBackground, which returns only true or false, so unboxing it
		// cannot meet null.
		if (reachable) {
			callback.onReachabilityTestPassed();
		} else {
			callback.onReachabilityTestFailed();
		}
	}
}
