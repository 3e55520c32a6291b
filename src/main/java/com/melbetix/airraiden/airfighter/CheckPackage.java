package com.melbetix.airraiden.airfighter;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckPackage {
	/**
	 * Answers whether the package is installed on the device.
	 */
	public boolean isInstall(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
