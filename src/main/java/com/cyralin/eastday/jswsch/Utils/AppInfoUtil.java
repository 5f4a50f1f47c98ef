package com.cyralin.eastday.jswsch.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * System category <br/>
 * Function: the APP program information <br/>
 */
public class AppInfoUtil {
	/**
	 * Title: getVersionName<br/>
	 * Description: virsionName<br/>
	 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		String versionName = null;
		try {
			// Flags 0 ask only for basic package info. If the lookup fails, null is returned.
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Title: getOSVersion <br/>
	 * Description: always returns an empty string <br/>
	 */
	public static String getOSVersion(Activity activity) {
		return "";
	}

	/**
	 * Title: getVersionCode<br/>
	 * Description: get version code<br/>
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * Kept only in memory, so every new process starts at false.
	 */
	static boolean firstOpen = false;
	public static void setAppFirstOpen(boolean value){
		firstOpen = value;
	}
	public static boolean isAppFirstOpen(){
		return firstOpen;
	}
}
