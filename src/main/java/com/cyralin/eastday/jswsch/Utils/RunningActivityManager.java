/*
 * Keeps a process-wide registry of Activity instances, held by a lazily created singleton, in two
 * insertion-ordered lists: a general one and one for search screens. Callers register an activity
 * and later unregister it. Adding an activity that is already listed changes nothing, so the last
 * element is the most recently added one. Queries match by canonical class name. The finish
 * methods call finish() on listed activities but leave them in the lists.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 程序运行的activity管理器
 */
public class RunningActivityManager {

    private List<Activity> mActivityList = new ArrayList<Activity>();
	private List<Activity> mSearchActivityList=new ArrayList<>();

    /**
     * Created on the first getInstance call, and checked again under the class lock so that
     * concurrent first calls build a single instance.
     */
    private static RunningActivityManager mInstance;

    private RunningActivityManager() { }

    public static RunningActivityManager getInstance() {
        if(mInstance == null) {
            synchronized (RunningActivityManager.class) {
                if(mInstance == null) {
                    mInstance = new RunningActivityManager();
                }
            }
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        if(mActivityList != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public int getActivityListSize(){
        return mActivityList == null ? 0 : mActivityList.size();
    }

    public void removeActivity(Activity activity) {
        if(mActivityList != null && mActivityList.contains(activity)) {
            mActivityList.remove(activity);
        }
    }

    public void finishAll() {
        if(mActivityList != null) {
            for(Activity activity : mActivityList) {
                if(!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    //关闭所有除了mActivityCanonicalName之外的activity
    public void finishAllWithout(String mActivityCanonicalName) {
        // Every activity whose class canonical name differs is finished, so all instances of the
        // named class survive. A null or empty name finishes nothing.
        if(!TextUtils.isEmpty(mActivityCanonicalName) && mActivityList != null) {
            for(Activity activity : mActivityList) {
                String curActivityCanonicalName = activity.getClass().getCanonicalName();
                if(!mActivityCanonicalName.equals(curActivityCanonicalName)) {
                    if(!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    public boolean isActivityRunning(String mActivityCanonicalName) {
        if(!TextUtils.isEmpty(mActivityCanonicalName) && mActivityList != null) {
            for(Activity activity : mActivityList) {
                String curActivityCanonicalName = activity.getClass().getCanonicalName();
                // Matches on class, not on instance: true if at least one registered activity has
                // that class.
                if(mActivityCanonicalName.equals(curActivityCanonicalName)) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * 获得当前运行在前台的activity
	 */
	public String getCurRunningActivity(){
		ActivityManager am = (ActivityManager) UIUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);  
	    // Asks the system for the single top task and reads its top activity's class name, so the
	    // registry lists are not consulted here.
	    List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);  
	    return runningTaskInfos.get(0).topActivity.getClassName();
	}
	
	public Activity getCurrentRunningActivity() {
		if(mActivityList == null || mActivityList.size() == 0) {
			return null;
		}
		// Returns the activity added most recently that is still listed, or null when the list is
		// empty.
		return mActivityList.get(mActivityList.size() - 1);
	}

	/**
	 * 综合视频
	 */
	public void addSearchActivity(Activity activity) {
		if (mSearchActivityList != null && !mSearchActivityList.contains(activity)) {
			mSearchActivityList.add(activity);
		}
	}
	public void removeSearchActivity(Activity activity) {
		if (mSearchActivityList != null && mSearchActivityList.contains(activity)) {
			mSearchActivityList.remove(activity);
		}
	}

	public void removeSearchActivity() {
		if (mSearchActivityList != null && searchActivitySize()>1) {
			// Walks from the newest entry down to index 1, finishing each one, so index 0 (the
			// oldest search activity) is kept. With three entries, indices 2 and 1 are finished.
			// The entries stay in the list.
			for(int i=mSearchActivityList.size()-1;i>0;i--) {
				mSearchActivityList.get(i).finish();
			}
		}
	}

	public int searchActivitySize() {
		int size=0;
		if(mSearchActivityList!=null&&!mSearchActivityList.isEmpty()){
			size=mSearchActivityList.size();
		}
		return size;
	}
}
