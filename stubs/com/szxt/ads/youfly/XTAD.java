// Stand-in for the XTAD ad library. No ad server is reached: when the device is online, start()
// finishes its downloads later on the main looper with a plain solid image in each image view;
// offline they never finish. Its dialog is a plain dialog titled "XTAD".
package com.szxt.ads.youfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

public class XTAD {
	public interface resultForDown {
		void loadFinsh();
	}

	public interface resultForDownads {
		void loadFinshads();
	}

	private final Activity activity;
	private ImageView[] images = {};
	private resultForDown down;
	private resultForDownads downads;

	public XTAD(Activity activity, String jfnew, String jfall, String jfexit, String jfads) {
		this.activity = activity;
	}

	public void getRootView(Activity activity, ImageView... images) {
		this.images = images;
	}

	public void addJFQ() {
		Log.d("XTAD", "addJFQ");
	}

	public void setDownAllAtStart(boolean all) {
	}

	public void setResultForDown(resultForDown down) {
		this.down = down;
	}

	public void setResultForDownads(resultForDownads downads) {
		this.downads = downads;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo info = ((ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (info == null || !info.isConnected()) {
					return;
				}
				for (ImageView image : images) {
					if (image != null) {
						image.setImageDrawable(new ColorDrawable(0xFFEF6C00));
					}
				}
				if (down != null) {
					down.loadFinsh();
				}
				if (downads != null) {
					downads.loadFinshads();
				}
			}
		});
	}

	/** The share of ads, in tenths, that goes to StartApp: 0, as no ad server is reached. */
	public int getads() {
		return 0;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setTitle("XTAD").show();
	}
}
