/*
 * Wraps one named SharedPreferences file opened with MODE_MULTI_PROCESS and turns each key into a
 * string with toString, so any object, such as an enum constant, can serve as a key. Each setter,
 * as well as clear and remove, opens its own editor and calls commit, which writes synchronously
 * and returns whether the write succeeded.
 */
package com.solradex.framework.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
	private final SharedPreferences mPreferences;

	public PrefUtil(Context context, String prefFile) {
		mPreferences = context.getSharedPreferences(prefFile, Context.MODE_MULTI_PROCESS);
	}

	public boolean setString(Object key, String value) {
		// A null key throws NullPointerException from toString; storing several values this way
		// commits once per value.
		return mPreferences.edit().putString(key.toString(), value).commit();
	}

	public boolean setInt(Object key, int value) {
		return mPreferences.edit().putInt(key.toString(), value).commit();
	}

	public boolean setLong(Object key, long value) {
		return mPreferences.edit().putLong(key.toString(), value).commit();
	}
	
	public boolean setBoolean(Object key, boolean value) {
		return mPreferences.edit().putBoolean(key.toString(), value).commit();
	}
	
	public boolean setFloat(Object key, float value) {
		return mPreferences.edit().putFloat(key.toString(), value).commit();
	}
	
	public float getFloat(Object key, float defaultValue) {
		// Getters return defaultValue when the key is absent; a value stored under the key with
		// another type makes the platform getter throw ClassCastException.
		return mPreferences.getFloat(key.toString(), defaultValue);
	}

	public String getString(Object key, String defaultValue) {
		return mPreferences.getString(key.toString(), defaultValue);
	}

	public int getInt(Object key, int defaultValue) {
		return mPreferences.getInt(key.toString(), defaultValue);
	}

	public long getLong(Object key, long defaultValue) {
		return mPreferences.getLong(key.toString(), defaultValue);
	}
	
	public boolean getBoolean(Object key, boolean defaultValue) {
		return mPreferences.getBoolean(key.toString(), defaultValue);
	}

	public boolean clear() {
		return mPreferences.edit().clear().commit();
	}
	
	public boolean remove(Object key) {
		return mPreferences.edit().remove(key.toString()).commit();
	}
}
