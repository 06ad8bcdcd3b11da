/*
 * Holds the address of a native thumbnail record. One constructor wraps an existing address; the
 * others ask native code to create a record for a file and time, with an output size or with
 * separate scale and image sizes. Each getter reads one field from native code by address. Uninit
 * frees the record but keeps the address, so no getter may be called after it.
 */
package com.qihoo.ffmpegcmd;

public class ThumbData {
    private long mNativeThumbData;

    /**
     * Wraps an address without allocating anything; ThumbnailAvailableTask uses this to read and
     * free a record, and QhThumbnail uses it to free rejected ones.
     */
    public ThumbData(long thumb) {
        mNativeThumbData = thumb;
    }

    public ThumbData(String fileName, long gmtc, int width, int height) {
        mNativeThumbData = nativeInit(fileName, gmtc, width, height);
    }

    public ThumbData(String fileName, long gmtc, int scalew, int scaleh, int imagew, int imageh) {
        mNativeThumbData = nativeScreenshot(fileName, gmtc, scalew, scaleh, imagew, imageh);
    }

    private static native long nativeInit(String fileName, long gmtc, int width, int height);

    private static native long nativeScreenshot(String fileName, long gmtc, int scalew, int scaleh, int imagew, int imageh);

    private static native void nativeDelete(long thumb_data);

    private static native String nativeGetUri(long thumb_data);

    private static native long nativeGetTime(long thumb_data);

    private static native byte[] nativeGetImage(long thumb_data);

    private static native long nativeGetSize(long thumb_data);

    private static native int nativeGetWitdh(long thumb_data);

    private static native int nativeGetHeight(long thumb_data);

    public long getNativeThumbData() {
        return mNativeThumbData;
    }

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
     * Does not clear mNativeThumbData, so the caller must stop using this object afterwards.
     */
    public void Uninit() {
        nativeDelete(mNativeThumbData);
    }
}
