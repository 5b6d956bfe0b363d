package com.syririx.network;

import com.syririx.utils.YZLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends GET requests on a background thread, so callers on the main thread are never blocked.
 */
public class HttpNetWork {

	/**
	 * Reads and closes the answer; a failure is only logged.
	 */
	public void HttpGet(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					con = (HttpURLConnection) new URL(url).openConnection();
					con.setRequestMethod("GET");
					InputStream in = con.getInputStream();
					byte[] buffer = new byte[1024];
					// The answer is drained to the end and thrown away; only the request itself
					// matters.
					while (in.read(buffer) != -1) {
					}
					in.close();
				} catch (Exception e) {
					YZLog.print("HttpGet failed: " + url + " " + e);
				} finally {
					// con stays null when the URL is malformed or the connection can't be opened.
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}).start();
	}
}
