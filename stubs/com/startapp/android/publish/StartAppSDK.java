// Stand-in for the StartApp SDK's set-up; no ad server is reached.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {
	public static void init(Context context, String devId, String appId, boolean returnAds) {
		Log.d("StartApp", "init " + appId);
	}
}
