/*
 * Uncaught-exception handler that writes the crash trace to a log file and remembers it for later
 * queries. It then sends a crash report in a background task and only afterwards passes the
 * exception to the handler it wraps. The report goes through FeedbackUtils, using the version name
 * from the application singleton and the ErrorLogConfig given here, which also names the log file.
 */
package com.solradex.framework.ueh;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.engine.logger.LogFileUtils;
import com.engine.logger.Logger;
import com.solradex.framework.enter.GPApplication;
import com.solradex.framework.util.tools.BasicFileUtils;
import com.solradex.manager.LibTaskController;

import java.io.File;

public class DefaultUEH implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler mUserHandler;
	private final String mCachePath;
	private String excepcontent;
	private boolean isCrash;
	public final ErrorLogConfig mConfig;

	public DefaultUEH(Thread.UncaughtExceptionHandler userHandler, Context context, ErrorLogConfig config) {
		mUserHandler = userHandler;
		mConfig = config;
		if (context != null) {
			File file = context.getCacheDir();
			if (file == null) { // getCacheDir() may return null
				mCachePath = getCacheDir(context);
			} else {
				mCachePath = file.getAbsolutePath();
			}
		} else {
			mCachePath = null;
		}
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		if (ex == null) {
			return;
		}

		final Thread.UncaughtExceptionHandler handler = mUserHandler;
		final String trace = Logger.getStackTraceString(ex);
		writeTraceToLog(trace, mCachePath);
		isCrash = true;
		excepcontent = "Android Runtime Error: " + trace;
		LibTaskController.run(new Runnable() {
			@Override
			public void run() {
				try {
					FeedbackUtils tfeedbackUtils = new FeedbackUtils(null);
					GPApplication application = GPApplication.getInstance();
					// Without the application singleton no report is sent, but the finally block
					// still passes the crash on.
					if (application != null) {
						PackageManager pm = application.getPackageManager();
						PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
						tfeedbackUtils.doSendCrash(application, packageInfo.versionName, mConfig, trace);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					// The previous handler, which often kills the process, runs once the crash
					// upload has finished.
					if (handler != null) {
						handler.uncaughtException(thread, ex);
					}
				}
			}
		});
	}

	public String getExceptionContent() {
		return excepcontent;
	}

	public boolean getCrashStatus() {
		return isCrash;
	}

	/**
	 * Writes to the shared log directory when external storage exists and to the cache path
	 * otherwise. Write exceptions are caught and only logged, so they do not stop the crash path.
	 */
	private void writeTraceToLog(String trace, String cachePath) {
		String errFileName = mConfig.getUncaughtExceptionsLogName();
		if (BasicFileUtils.externalStorageExist()) {
			try {
				Logger.error("DefaultUEH", trace);
				LogFileUtils.writeLog(LogFileUtils.getLogDir(), errFileName, trace, true, System.currentTimeMillis());
			} catch (Exception ex) {
				Log.e("DefaultUEH", ex.toString());
			}
		} else {
			try {
				Logger.error("DefaultUEH", trace);
				LogFileUtils.writeLog(cachePath, errFileName, trace, true, System.currentTimeMillis());
			} catch (Exception ex) {
				Log.e("DefaultUEH", ex.toString());
			}
		}
	}

	/**
	 * Builds the cache dir as a sibling of the files dir: a files dir of /data/user/0/pkg/files
	 * gives /data/user/0/pkg/cache. It falls back to /data/data/<package>/cache when there is no
	 * files dir or no parent path.
	 */
	private String getCacheDir(Context context) {
		String cache = cacheDir(context);
		File filesDirFile = context.getFilesDir();
		if (filesDirFile != null) {
			String path = filesDirFile.getParent();
			if (path != null && path.length() > 0) {
				cache = path + "/cache";
			}
		}
		return cache;
	}

	private String cacheDir(Context context) {
		return "/data/data/" + context.getPackageName() + "/cache";
	}
}
