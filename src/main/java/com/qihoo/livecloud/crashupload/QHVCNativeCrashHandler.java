/*
 * Bridges to a native crash-capture library. The library load is attempted when the class is first
 * initialized and again inside init if that attempt failed. init passes a dump directory and app
 * identity taken from the SDK config to the native initial method, and only when the library
 * loaded and a config exists. nativeCrashCallback only logs the path it receives.
 */
package com.qihoo.livecloud.crashupload;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.SDKUtils;
import com.qihoo.livecloud.tools.Stats;

/**
 * native crash日志收集类
 */
public class QHVCNativeCrashHandler {
	/**
	 * Shared by the static initializer and init, so a successful load is not repeated.
	 */
	private static boolean loadSoSuccess = false;

	static {
		// Runs once at class initialization and relies on Stats.getContext being available by
		// then.
		loadSo();
	}

	/* 加载so */
	private static void loadSo() {
		if (!loadSoSuccess)
			loadSoSuccess = SDKUtils.loadLibrary(Stats.getContext(),
					"qhvc_breakpad");
	}

	private QHVCSdkConfig mConfig;

	private QHVCNativeCrashHandler() {

	}

	private static class QHVCNativeCrashHandlerHold {
		private static QHVCNativeCrashHandler instance = new QHVCNativeCrashHandler();
	}

	public static QHVCNativeCrashHandler getInstance() {
		return QHVCNativeCrashHandlerHold.instance;
	}

	public void init(String path) {
		mConfig = QHVCSdk.getInstance().getConfig();
		// The config is read before this check, but an empty path stops native initialization.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// One trailing slash is stripped, so "/data/x/Crash/log/" becomes "/data/x/Crash/log".
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		// 加载so
		loadSo();
		if (mConfig != null) {
			if (loadSoSuccess) {
				initial(path, checkParam(mConfig.getAppId()),
						checkParam(mConfig.getAppVersion()),
						checkParam(mConfig.getMachineId()),
						checkParam(mConfig.getUserId()));
			}
		} else {
			Logger.e(DefaultExceptionHandler.TAG,
					"ERROR! QHVCSdkConfig is null, QHVCNativeCrashHandler can't initialized.");
		}
	}

	/**
	 * 保证初始化参数不为空，为空时返回 "non"
	 * 
	 * @param param
	 * @return
	 */
	private static synchronized String checkParam(String param) {
		// Null or empty values become "non", so the native side always receives a non-empty
		// string.
		if (TextUtils.isEmpty(param)) {
			return "non";
		} else {
			return param;
		}
	}

	// 由 native 层回调，path 为 dump 文件路径
	private static void nativeCrashCallback(String path) {
		Log.i("tester", "tester, " + "nativeCrash, nativeCrashCallback, path : "
				+ path);
		// 测试
		Logger.i("Logger", "tester, nativeCrashCallback, path= " + path);
	}

	/**
	 * 在 native 层完成初始化，参数:
	 * 
	 * @param path
	 *            dmp日志的存储位置
	 * @param appId
	 *            应用id
	 * @param appVer
	 *            应用版本
	 * @param mid
	 *            用于唯一标识的设备号
	 * @param uid
	 *            用于唯一标识的用户号
	 */
	private native void initial(String path, String appId, String appVer,
			String mid, String uid);

	/**  测试 Native Crash */
	private native void crashTest1();

	public void crashTest() {
		// Public wrapper around the private native test method.
		crashTest1();
	}
}
