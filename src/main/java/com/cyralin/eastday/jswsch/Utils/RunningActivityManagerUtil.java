/*
 * Static shortcuts onto the RunningActivityManager singleton, fetched afresh on each call, so
 * callers never hold an instance of their own. The main-screen helpers fix the query to
 * MainActivity's canonical name. isVideoSearch combines the size of the search list with the
 * mMainCurrent navigation index.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastday.jswsch.MainActivity;

/**
 * 程序的activity管理器
 */
public  class RunningActivityManagerUtil  {

    //当前显示的是第几个导航，视频是为1。
    public static int mMainCurrent;

    public static void addActivity(Activity activity) {
        RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
        runningActivityManager.addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
        runningActivityManager.removeActivity(activity);
    }

    public static void finishAllWithoutMainActivity() {
        RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
        // Every registered activity whose class is not MainActivity is finished, and MainActivity
        // instances are left open.
        runningActivityManager.finishAllWithout(MainActivity.class.getCanonicalName());
    }

    public static void finishAllWithoutMainActivity(Context context) {
    }

    public static boolean isMainActivityActive() {
        RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
        // True while any registered activity has MainActivity's class, whether or not it is in the
        // foreground.
        return runningActivityManager.isActivityRunning(MainActivity.class.getCanonicalName());
    }

    public static boolean isOffLineDownloadActivityActive() {
        return false;
    }

    public static boolean isActivityActive(String canonicalName) {
        RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
        return runningActivityManager.isActivityRunning(canonicalName);
    }

	/**
	 * 综合视频
	 */
	public static void addSearchActivity(Activity activity) {
		RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
		runningActivityManager.addSearchActivity(activity);
	}
	public static void removeSearchActivity(Activity activity) {
		RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
		runningActivityManager.removeSearchActivity(activity);
	}
	public static void removeSearchActivity() {
		RunningActivityManager runningActivityManager = RunningActivityManager.getInstance();
		// Finishes every registered search activity except the oldest one.
		runningActivityManager.removeSearchActivity();
	}
	public static int searchActivitySize() {
		return RunningActivityManager.getInstance().searchActivitySize();
	}

	public static boolean isVideoSearch() {
		// Both conditions must hold: mMainCurrent must be 1 and more than one search activity must
		// be registered. With exactly one registered, this returns false.
		return mMainCurrent == 1&&searchActivitySize()>1;
	}
}
