/*
 * Wraps a native filter handle and reads or writes its string, int, double and boolean properties
 * by key through static native methods. While the remove flag is set, getUri, getId and the keyed
 * getters skip native code and return a fixed fallback. That fallback is "" for strings and 0, 0.0
 * or false for the others, never the supplied default. Also while the flag is set, setUri, the
 * keyed setters, update and setInAndOut do nothing. delete and finalize release the handle once,
 * while reset only forgets it, which Clip uses when it removes a filter.
 */
package com.qihoo.qme_glue;

public class Filter {
    private long mNativeFilter = 0;
    /**
     * Changed only through setRemoveFlag; delete and reset leave it as it is.
     */
    private boolean mRemoveFlag = false;

    protected Filter() {
        mNativeFilter = nativeInit();
    }

    /**
     * Adopts a native pointer, as Clip does for filters it looks up or creates.
     */
    protected Filter(long ptr) {
        mNativeFilter = ptr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized, and it zeroes the handle, so the native filter is released at most once.
     */
    public synchronized void delete() {
        if (mNativeFilter != 0) {
            nativeFinalize(mNativeFilter);
            mNativeFilter = 0;
        }
    }

    public void reset() {
        // Drops the pointer without releasing it, so a later delete or finalize does nothing.
        mNativeFilter = 0;
    }

    public long getNativePtr() {
        return mNativeFilter;
    }

    public String getUri() {
        String path = "";
        if (!mRemoveFlag) {
            path = nativeGetUri(mNativeFilter);
        }
        return path;
    }

    public void setUri(String uri) {
        if (!mRemoveFlag) {
            nativeSetUri(mNativeFilter, uri);
        }
    }

    public String getId() {
        // An empty id, as returned while flagged, makes Clip skip caching this filter.
        String path = "";
        if (!mRemoveFlag) {
            path = nativeGetId(mNativeFilter);
        }
        return path;
    }

    /**
     * Equivalent to update(false).
     */
    public void update() {
        if (!mRemoveFlag) {
            nativeUpdate(mNativeFilter, false);
        }
    }

    public void update(boolean cloneUpdate) {
        if (!mRemoveFlag) {
            nativeUpdate(mNativeFilter, cloneUpdate);
        }
    }

    public void setInAndOut(int inPoint, int outPoint) {
        if (!mRemoveFlag) {
            // Same exclusive-to-inclusive conversion as Clip.setInAndOut: in 5 and out 6 send 5,
            // and in 5 and out 5 also send 5.
            int out = outPoint - 1;
            out = (out < inPoint ? inPoint : out);
            nativeSetInAndOut(mNativeFilter, inPoint, out);
        }
    }

    public String get(String key, String defaultVal) {
        String val = "";
        if (!mRemoveFlag) {
            val = nativeGet(mNativeFilter, key, defaultVal);
        }
        return val;
    }

    public void set(String key, String val) {
        if (!mRemoveFlag) {
            nativeSet(mNativeFilter, key, val);
        }
    }

    public int getInt(String key, int defaultVal) {
        int val = 0;
        if (!mRemoveFlag) {
            val = nativeGetInt(mNativeFilter, key, defaultVal);
        }
        return val;
    }

    public void setInt(String key, int val) {
        if (!mRemoveFlag) {
            nativeSetInt(mNativeFilter, key, val);
        }
    }

    public double getDouble(String key, double defaultVal) {
        double val = 0;
        if (!mRemoveFlag) {
            val = nativeGetDouble(mNativeFilter, key, defaultVal);
        }
        return val;
    }

    public void setDouble(String key, double val) {
        if (!mRemoveFlag) {
            nativeSetDouble(mNativeFilter, key, val);
        }
    }

    public boolean getBool(String key, boolean defaultVal) {
        boolean val = false;
        if (!mRemoveFlag) {
            val = nativeGetBool(mNativeFilter, key, defaultVal);
        }
        return val;
    }

    public void setBool(String key, boolean val) {
        if (!mRemoveFlag) {
            nativeSetBool(mNativeFilter, key, val);
        }
    }

    public void setRemoveFlag(boolean removed) {
        mRemoveFlag = removed;
    }

    private static native long nativeInit();
    private static native void nativeFinalize(long filter);
    private static native String nativeGetUri(long filter);
    private static native void nativeSetUri(long filter, String path);
    private static native String nativeGetId(long filter);
    private static native void nativeUpdate(long filter, boolean cloneUpdate);
    private static native void nativeSetInAndOut(long filter, int inPoint, int outPoint);
    private static native String nativeGet(long filter, String key, String defaultVal);
    private static native void nativeSet(long filter, String key, String val);
    private static native int nativeGetInt(long filter, String key, int defaultVal);
    private static native void nativeSetInt(long filter, String key, int val);
    private static native double nativeGetDouble(long filter, String key, double defaultVal);
    private static native void nativeSetDouble(long filter, String key, double val);
    private static native boolean nativeGetBool(long filter, String key, boolean defaultVal);
    private static native void nativeSetBool(long filter, String key, boolean val);
}
