/*
 * Logging helper that writes each message to logcat and, while file logging is on, appends it to a
 * text file on external storage. The level methods v, d, i, w and e build the message text with
 * getMsg, log it to logcat with tag and msg joined as the logcat tag, then pass it to f, which
 * writes a timestamped line through toFile. toFile opens the file lazily with initDBGOutputStream
 * and shares the static sDBGOutputStream under the class lock.
 */
package com.solradex.framework.util.tools;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogUtil {
	public static final boolean DBG_SANDBOX = false;

	// config for logcat
	private static boolean DBG_V = true;
	private static boolean DBG_D = true;
	private static boolean DBG_I = true;
	private static boolean DBG_W = true;
	private static boolean DBG_E = true;

	// config for dbg logfile
	private static boolean DBG_F = true;

	private static final boolean DBG_TOAST = false;

	public static final boolean DBG_STAT = true;

	/**
	 * Copied from DBG_D once at class initialisation, so it does not follow later changes to
	 * DBG_D.
	 */
	public static final boolean DBG = DBG_D;

	/**
	 * Maps android.util.Log priorities VERBOSE (2) to ERROR (6) to the letter written in each file
	 * line; a level outside that range prints "null".
	 */
	private static SparseArray<String> sDBGLevels = null;
	static {
		sDBGLevels = new SparseArray<String>();
		sDBGLevels.put(2, "V");
		sDBGLevels.put(3, "D");
		sDBGLevels.put(4, "I");
		sDBGLevels.put(5, "W");
		sDBGLevels.put(6, "E");
	}

	private LogUtil() {
	}

	public static boolean getDBG_D() {
		return DBG_D;
	}

	public static void v(String tag, String msg, Object... args) {
		if (DBG_V) {
			// The logcat tag is tag + msg and the text comes only from args, e.g. v("Http",
			// "Util", "x=", 1) logs tag "HttpUtil" with message "x=1".
			Log.v(tag + msg, getMsg(args));
		}

		if (DBG_F) {
			// The already built text is passed as the single vararg, so getMsg inside f returns it
			// unchanged.
			f(Log.VERBOSE, tag, msg, getMsg(args));
		}

	}

	public static void d(String tag, String msg, Object... args) {
		if (DBG_D) {
			Log.d(tag + msg, getMsg(args));
		}

		if (DBG_F) {
			f(Log.DEBUG, tag, msg, getMsg(args));
		}
	}

	public static void i(String tag, String msg, Object... args) {
		if (DBG_I) {
			Log.i(tag + msg, getMsg(args));
		}

		if (DBG_F) {
			f(Log.INFO, tag, msg, getMsg(args));
		}
	}

	public static void w(String tag, String msg, Object... args) {
		if (DBG_W) {
			Log.w(tag + msg, getMsg(args));
		}

		if (DBG_F) {
			f(Log.WARN, tag, msg, getMsg(args));
		}
	}

	public static void e(String tag, String msg, Object... args) {
		if (DBG_E) {
			Log.e(tag + msg, getMsg(args));
		}

		if (DBG_F) {
			f(Log.ERROR, tag, msg, getMsg(args));
		}
	}

	/**
	 * Writes at DEBUG level.
	 */
	public static synchronized void f(String tag, String msg, Object... args) {
		if (DBG_F) {
			toFile(Log.DEBUG, tag + msg, getMsg(args));
		}
	}

	public static synchronized void f(int level, String tag, String msg, Object... args) {
		if (DBG_F) {
			toFile(level, tag + msg, getMsg(args));
		}
	}

	private static synchronized void toFile(int level, String tag, String msg) {
		// If external storage is not mounted the stream stays null and the line is dropped;
		// opening is retried on the next call.
		if (sDBGOutputStream == null) {
			initDBGOutputStream();
		}

		if (sDBGOutputStream != null) {
			try {
				Time time = new Time(); // TODO 使用ThreadLocal模式
				time.setToNow();
				// For level 3, tag "A" and msg "b" this gives the timestamp, then " D/A b" and
				// CRLF.
				String content = time.format2445() + " " + sDBGLevels.get(level) + "/" + tag + " " + msg + "\r\n";
				sDBGOutputStream.write(content.getBytes("UTF-8"));
				sDBGOutputStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// After a write failure the stream is closed and cleared so the next call reopens
				// the file.
				try {
					sDBGOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				sDBGOutputStream = null;
			}
		}
	}

	private static FileOutputStream sDBGOutputStream = null;

	private static void initDBGOutputStream() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdcard = Environment.getExternalStorageDirectory();
			File logFile = new File(sdcard, "zbtrace.txt");
			try {
				// Append mode keeps earlier lines in the file across runs.
				sDBGOutputStream = new FileOutputStream(logFile, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void toastLong(Context context, String msg) {
	}

	public static void toastShort(Context context, String msg) {
	}

	public static String printStack2String(Throwable e) {
		return doPrintStack2String(e);
	}

	/**
	 * Joins args with no separator; a Throwable becomes its stack trace text and null becomes
	 * "null", e.g. {"a", null, 3} gives "anull3".
	 */
	private static String getMsg(Object[] args) {
		StringBuilder sb = new StringBuilder();
		int len = args.length;

		for (int i = 0; i < len; i++) {
			Object arg = args[i];
			if (arg instanceof Throwable) {
				arg = printStack2String((Throwable) arg);
			}
			if (arg == null) {
				sb.append("null");
			} else {
				sb.append(arg.toString());
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null for a null throwable or when printing fails, which getMsg then writes as
	 * "null".
	 */
	private static String doPrintStack2String(Throwable e) {
		if (e == null) {
			return null;
		}

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream print = new PrintStream(bos);
			e.printStackTrace(print);
			return bos.toString();
		} catch (Throwable t) {
			return null;
		}
	}
}
