package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tray library's AppPreferences (net.grandcentrix.tray, not served by a
 * registry). Tray shares preferences between the app's processes; this replacement keeps them in
 * one SharedPreferences file ("tray_app_preferences", MODE_MULTI_PROCESS so each read sees other
 * processes' writes), with the members the app calls: put and typed getters with defaults.
 */
public class AppPreferences {
    private static final String FILE = "tray_app_preferences";

    private final Context context;

    public AppPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    public boolean put(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean put(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean put(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public boolean put(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean remove(String key) {
        return prefs().edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }
}
