// Stand-in for the GCM client library. No GCM server is reached: register stores a new id, as
// GCM would hand one back, in the app's shared preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String senderId) {
		prefs(context).edit().putString("regId", senderId + ":" + UUID.randomUUID()).commit();
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove("regId").commit();
	}

	public static void onDestroy(Context context) {
		Log.d("GCMRegistrar", "onDestroy");
	}
}
