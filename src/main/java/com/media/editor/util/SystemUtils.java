/*
 * Static helpers over Android system services for storage paths, duration text, display size,
 * package version, locale and app restart. Most methods catch every exception and report failure
 * through a sentinel such as null, -1 or 0, or, for void methods, silently do nothing, so callers
 * must check results rather than expect exceptions.
 */
package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

public class SystemUtils {

	/*
	 * Whether external storage device is ready
	 */
	public static boolean isExternalStorageMounted() {
		// Compares the state string to MEDIA_MOUNTED; a read-only mount reports a different state
		// and gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}
	
	/*
	 * Get external storage path
	 */
	public static String getExternalStoragePath() {
		
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Convert second unit to easy to read format
	 *
	 * @param second
	 * @return format time string etc. 00:00:00 00:01:30 12:00:00, null for a day or more
	 */
	public static String formatDuration(int second) {
		// Without forceHour, values of a day (86400 s) or more return null.
		return formatDuration(second, false);
	}

	/**
	 * Convert second unit to easy to read format
	 *
	 * @param second
	 * @param forceHour
	 * @return format time string etc. 00:01:30 12:00:00 120:00:30
	 */
	public static String formatDuration(int second, boolean forceHour) {
		String duration = null;
		try {
			// Zero and all negative values format as 00:00:00.
			if (second <= 0) {
				duration = "00:00:00";
			} else if (second < 60) {
				duration = "00:00:" + (second >= 10 ? second : "0" + second);
			} else if (second >= 60 && second < 60 * 60) {
				// e.g. 90 s: remain 30 and minute 1, giving 00:01:30.
				int remain = second % 60;
				int minute = (second - remain) / 60;
				duration = "00:" + (minute >= 10 ? minute : "0" + minute) + ":"
						+ (remain >= 10 ? remain : "0" + remain);
			} else if (second >= 60 * 60 && second < 60 * 60 * 24) {
				// e.g. 5430 s: hour 1, remain 1830, minute 30, seconds 30, giving 01:30:30.
				int hour = (second - second % 3600) / 3600;
				int remain = second - hour * 3600;
				int minute = remain / 60;
				int secondValue = remain % 60;
				duration = ((hour >= 10 ? hour : "0" + hour) + ":"
						+ (minute >= 10 ? minute : "0" + minute) + ":" + (secondValue >= 10 ? secondValue
						: "0" + secondValue));
			} else if (forceHour) {
				// Reached only for a day or more with forceHour; hours are not wrapped, so 432030
				// s gives 120:00:30.
				int hour = (second - second % 3600) / 3600;
				int remain = second - hour * 3600;
				int minute = remain / 60;
				int secondValue = remain % 60;
				duration = ((hour >= 10 ? hour : "0" + hour) + ":"
						+ (minute >= 10 ? minute : "0" + minute) + ":" + (secondValue >= 10 ? secondValue
						: "0" + secondValue));
			}
		} catch (Exception e) {
		}

		return duration;
	}

	/*
	 * Get window manager
	 */
	public static WindowManager getWindowManager(Context ctx) {
		try {
			return (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * Get activity object
	 */
	public static Activity getActivity(Context ctx) {
		try {
			// A context that is not an Activity fails the cast with ClassCastException, which is
			// caught, giving null.
			return (Activity) ctx;
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * Get display metrics
	 */
	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		try {
			WindowManager windowManager = getWindowManager(ctx);
			if (windowManager != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				// Fills the metrics from the default display; the result is null when the window
				// service can't be obtained.
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				return displayMetrics;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/*
	 * Get application version name and version code
	 */
	public static String[] getVersionInfo(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// Element 0 is the version name, with the text "null" if it is missing; element 1
				// is the version code as text. The whole array is null if the lookup throws.
				return new String[] {
						info.versionName != null ? info.versionName : "null",
						info.versionCode + "" };
			}
		} catch (Exception e) {
		}

		return null;
	}

	/*
	 * Get application version code
	 */
	public static int getVersionCode(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// -1 is returned when the package lookup throws.
				return info.versionCode;
			}
		} catch (Exception e) {
		}

		return -1;
	}

	/*
	 * Get application version name
	 */
	public static String getVersionName(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return info.versionName;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/*
	 * Update system configuration
	 */
	public static void setLocale(Context ctx, Locale locale) {
		try {
			Resources resources = ctx.getResources();
			Configuration configuration = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// Changes the Configuration returned by getConfiguration, then applies it with
			// updateConfiguration so later resource lookups through this context use the new
			// locale.
			configuration.locale = locale;
			resources.updateConfiguration(configuration, dm);
		} catch (Exception e) {
		}
	}

	/*
	 * Restart application by relaunching its launch activity with CLEAR_TOP
	 */
	public static void restartApp(Context ctx) {
		try {
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			// If the package has no launch intent, intent is null and the resulting exception is
			// swallowed, so nothing is started.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/*
	 * Get screen size
	 */
	@SuppressWarnings("deprecation")
	public static int[] getScreenSize(Context ctx) {
		int[] size = null;
		try {
			Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Uses the deprecated Display width and height; a zero in either gives null instead of
			// an array.
			int width = display.getWidth();
			int height = display.getHeight();
			if (width != 0 && height != 0) {
				size = new int[] { width, height };
			}
		} catch (Exception e) {
		}

		return size;
	}

	/*
	 * Get screen width
	 */
	public static int getScreenWidth(Context ctx) {
		int[] size = getScreenSize(ctx);
		// 0 stands for an unknown size, both here and in getScreenHeight.
		return size != null ? size[0] : 0;
	}

	/*
	 * Get screen height
	 */
	public static int getScreenHeight(Context ctx) {
		int[] size = getScreenSize(ctx);
		return size != null ? size[1] : 0;
	}

	/*
	 * Get StatusBar height
	 */
	public static int getStatusBarHeight(Context context) {
		try {
			// Reads the status_bar_height resource id from the internal dimen class by reflection,
			// then resolves it to pixels; any failure along the way, such as the class or field
			// being unavailable, returns -1.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}

		return -1;
	}

}
