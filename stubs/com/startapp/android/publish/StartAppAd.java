// Stand-in for the StartApp SDK's interstitial: a shown ad is a plain dialog titled "StartApp".
package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class StartAppAd {
	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd() {
		Log.d("StartApp", "loadAd");
	}

	public void showAd() {
		new AlertDialog.Builder(context).setTitle("StartApp").show();
	}

	public void onPause() {
		Log.d("StartApp", "onPause");
	}

	public void onResume() {
		Log.d("StartApp", "onResume");
	}
}
