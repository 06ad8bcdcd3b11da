/*
 * Java wrapper around a native thumbnail record handle. The handle comes from nativeInit for a
 * request, nativeScreenshot with extra in and out values, or an existing handle adopted as is.
 * Each getter reads through to native code on every call. Uninit deletes the native record but
 * keeps the stored handle, so no getter or second Uninit may follow it.
 */
package com.qihoo.qme_glue;

public class ThumbData {
    private long mNativeThumbData;

    /**
     * Adopts the handle without copying; whoever calls Uninit on any wrapper of it ends its life
     * for all wrappers.
     */
    public ThumbData(long nativeThumbData) {
        mNativeThumbData = nativeThumbData;
    }

    public ThumbData(String uri, long time, int width, int height) {
        mNativeThumbData = nativeInit(uri, time, width, height);
    }

    /**
     * in and out are passed to native code unchanged.
     */
    public ThumbData(String uri, long time, int width, int height, int in, int out) {
        mNativeThumbData = nativeScreenshot(uri, time, width, height, in, out);
    }

    public long getNativeThumbData() {
        return mNativeThumbData;
    }

    private static native long nativeInit(String uri, long time, int width, int height);

    private static native void nativeDelete(long thumbData);

    private static native long nativeScreenshot(String uri, long time, int width, int height, int in, int out);

    private static native String nativeGetUri(long thumbData);

    private static native long nativeGetTime(long thumbData);

    private static native byte[] nativeGetImage(long thumbData);

    private static native long nativeGetSize(long thumbData);

    private static native int nativeGetWitdh(long thumbData);

    private static native int nativeGetHeight(long thumbData);

    public String getUri() {
        return nativeGetUri(mNativeThumbData);
    }

    public long getTime() {
        return nativeGetTime(mNativeThumbData);
    }

    public byte[] getImage() {
        return nativeGetImage(mNativeThumbData);
    }

    public long getSize() {
        return nativeGetSize(mNativeThumbData);
    }

    public int getWidth() {
        return nativeGetWitdh(mNativeThumbData);
    }

    public int getHeight() {
        return nativeGetHeight(mNativeThumbData);
    }

    /**
     * Must be called once per native record; the handle stays stored afterward.
     */
    public void Uninit() {
        nativeDelete(mNativeThumbData);
    }
}
