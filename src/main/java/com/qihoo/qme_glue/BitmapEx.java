/*
 * Holds a handle to a native bitmap and forwards each accessor and edit to a static native method
 * with that handle. Constructors either adopt an existing handle or create a new native bitmap. A
 * new bitmap is empty, built from another BitmapEx's handle, or sized width by height by channel,
 * with four channels when the channel count is omitted. finalize releases a nonzero handle once
 * and then zeroes it.
 */
package com.qihoo.qme_glue;

public class BitmapEx {
    /**
     * Zero means no native bitmap is held, and finalize then skips freeing it.
     */
    private long mNativeBitmap = 0;

    /**
     * Adopts the handle: finalize will release it through nativeFinalize.
     */
    public BitmapEx(long nativeBitmap) {
        mNativeBitmap = nativeBitmap;
    }

    public BitmapEx() {
        mNativeBitmap = nativeInit();
    }

    /**
     * Passes the other object's handle to nativeInit to obtain a separate handle owned by this
     * object.
     */
    public BitmapEx(BitmapEx bitmapEx) {
        mNativeBitmap = nativeInit(bitmapEx.mNativeBitmap);
    }

    public BitmapEx(int width, int height, int channel) {
        mNativeBitmap = nativeInit(width, height, channel);
    }

    public BitmapEx(int width, int height) {
        // Defaults the channel count to 4.
        mNativeBitmap = nativeInit(width, height, 4);
    }

    protected void finalize() {
        if (mNativeBitmap != 0) {
            nativeFinalize(mNativeBitmap);
            mNativeBitmap = 0;
        }
    }

    public boolean assign(int width, int height, byte[] bytes, int bytesPerLine) {
        return nativeAssign(mNativeBitmap, width, height, bytes, bytesPerLine);
    }

    public int getWidth() {
        return nativeGetWidth(mNativeBitmap);
    }

    public int getHeight() {
        return nativeGetHeight(mNativeBitmap);
    }

    public int getChannel() {
        return nativeGetChannel(mNativeBitmap);
    }

    public int getStride() {
        return nativeGetStride(mNativeBitmap);
    }

    /**
     * Makes the same native stride call as getStride, so both return the same value.
     */
    public int getBytesPerLine() {
        return nativeGetStride(mNativeBitmap);
    }

    public int getSizeByBytes() {
        return nativeGetSizeByBytes(mNativeBitmap);
    }

    public byte[] getData() {
        return nativeGetData(mNativeBitmap);
    }

    public byte[] getLine(int line) {
        return nativeGetLine(mNativeBitmap, line);
    }

    public void setPixel(int x, int y, long value) {
        nativeSetPixel(mNativeBitmap, x, y, value);
    }

    public long getPixel(int x, int y) {
        return nativeGetPixel(mNativeBitmap, x, y);
    }

    /**
     * Alias of getPixel.
     */
    public long at(int x, int y) {
        return getPixel(x, y);
    }

    public void clear() {
        nativeClear(mNativeBitmap);
    }

    public boolean isEmpty() {
        return nativeIsEmpty(mNativeBitmap);
    }

    public int saveToPNG(String filename) {
        return nativeSaveToPNG(mNativeBitmap, filename);
    }

    private static native long nativeInit();
    private static native long nativeInit(long bitmapEx);
    private static native long nativeInit(int width, int height, int channel);
    private static native void nativeFinalize(long nativeBitmap);

    private static native boolean nativeAssign(long nativeBitmap, int width, int height, byte[] bytes, int bytesPerLine);
    private static native int nativeGetWidth(long nativeBitmap);
    private static native int nativeGetHeight(long nativeBitmap);
    private static native int nativeGetChannel(long nativeBitmap);
    private static native int nativeGetStride(long nativeBitmap);
    private static native int nativeGetSizeByBytes(long nativeBitmap);
    private static native byte[] nativeGetData(long nativeBitmap);
    private static native byte[] nativeGetLine(long nativeBitmap, int y);
    private static native void nativeSetPixel(long nativeBitmap, int x, int y, long pixel);
    private static native long nativeGetPixel(long nativeBitmap, int x, int y);
    private static native void nativeClear(long nativeBitmap);
    private static native boolean nativeIsEmpty(long nativeBitmap);
    private static native int nativeSaveToPNG(long nativeBitmap, String filename);
}
