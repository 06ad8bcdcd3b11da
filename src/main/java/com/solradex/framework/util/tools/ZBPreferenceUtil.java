/*
 * Reads and writes string and long values in a named SharedPreferences file opened in private
 * mode, and can empty a whole file. Every call reopens the file by name through one private
 * helper, so a value is only read back when the same fileName is passed to the getter as to the
 * setter. Writes use commit(), which blocks until the change is stored; the class-level
 * SuppressLint silences the lint warning about that choice.
 */
package com.solradex.framework.util.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("ApplySharedPref")
public class ZBPreferenceUtil {
    private static final String TAG = "ZBPreferenceUtil";

    /**
     * Every public method opens its file through here, so all of them share one file-naming rule
     * and MODE_PRIVATE.
     */
    private static SharedPreferences getCustomFilePreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取自定义文件的偏好字符串
     */
    public static String getFileStringPreferences(Context context, String key, String defaultVal, String fileName) {
        // Returns defaultVal when the key is absent from that file.
        return getCustomFilePreferences(context, fileName).getString(key, defaultVal);
    }

    /**
     * 存放字符串到自定义文件的偏好
     */
    public static void putFileStringPreferences(Context context, String key, String value, String fileName) {
        SharedPreferences.Editor editor = getCustomFilePreferences(context, fileName).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取自定义文件的偏好长整型数
     */
    public static long getFileLongPreference(Context context, String key, long defaultVal, String fileName) {
        return getCustomFilePreferences(context, fileName).getLong(key, defaultVal);
    }

    /**
     * 存放长整型数到自定义文件的偏好
     */
    public static void putFileLongPreference(Context context, String key, long defaultVal, String fileName) {
        // Despite its name, defaultVal is the value written under key, not a fallback.
        SharedPreferences.Editor editor = getCustomFilePreferences(context, fileName).edit();
        editor.putLong(key, defaultVal);
        editor.commit();
    }

    /**
     * 清空指定文件的所有偏好
     */
    public static void clearFileAllPreference(Context context, String fileName) {
        SharedPreferences.Editor editor = getCustomFilePreferences(context, fileName).edit();
        // Removes every key in this one file only; other preference files are left as they are.
        editor.clear();
        editor.commit();
    }
}
