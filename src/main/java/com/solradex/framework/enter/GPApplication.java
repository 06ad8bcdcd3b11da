/*
 * Application subclass that publishes itself as a static singleton and tracks the activity the app
 * marks as current, plus a list of activities that callers add and remove themselves. Removing the
 * current activity clears it. The singleton and the list are set only in onCreate, so getInstance
 * returns null before onCreate runs and addActivity must not be called until then. The helpers
 * find the current process name through ActivityManager by matching its pid, and read the package
 * name.
 */
package com.solradex.framework.enter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.solradex.manager.LibApplication;

import java.util.ArrayList;
import java.util.List;

public class GPApplication extends LibApplication {

	private static GPApplication instance;

	private Activity activity;

	private List<Activity> activityList;

	private String channel;

	@Override
	public void onCreate() {
		super.onCreate();
		activityList = new ArrayList<Activity>();
		instance = this;
	}

	public static GPApplication getInstance() {
		return instance;
	}

	/** True for a debuggable build. */
	public boolean isDebugMode() {
		return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public void setCurrentActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getCurrentActivity() {
		return activity;
	}

	public String getChannel() {
		return channel;
	}

	public void addActivity(Activity ac) {
		activityList.add(ac);
	}

	/** Also drops the current activity when it is the one removed. */
	public void removeAcivity(Activity ac) {
		activityList.remove(ac);
		if (activity == ac) {
			activity = null;
		}
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	/**
	 * Returns null when the process list is null or empty, or when no entry has this pid.
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = mActivityManager.getRunningAppProcesses();
		if (null != appProcessInfos && appProcessInfos.isEmpty() == false) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unused")
	public boolean isMainProcess(Context context) {
		try {
			int pid = android.os.Process.myPid();
			String processName = getProcessNameByPid(context, pid);
			if (TextUtils.isEmpty(processName)) {
				return true;
			} else {
				return context.getPackageName().equalsIgnoreCase(processName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@SuppressWarnings("unused")
	private String getProcessNameByPid(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == pid)
				return process.processName;
		}
		return "";
	}

	/**
	 * Returns the package name from this package's own PackageInfo, or null if the lookup throws.
	 */
	public static String getPackageName(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			Log.d("wjw02", "MediaApplication-onCreate-packageInfo.packageName->" + pInfo.packageName);
			return pInfo.packageName;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}
}
