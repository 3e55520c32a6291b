package com.melbetix.airraiden.airfighter;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	/**
	 * Posts the GCM registration id to the game's server (R.string.server_url) and answers
	 * whether the server accepted it with 200. A server that can't be reached counts as refusal.
	 */
	public static boolean register(Context context, String regId) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			Log.d(TAG, "server answered " + status);
			return status == 200;
		} catch (IOException e) {
			Log.e(TAG, "server not reached", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
