/*
 * Wraps a native library that reads frames and metadata from a media file. The static block loads
 * the library and runs its one-time native init when the class is first used. Each instance then
 * runs its own native setup in the constructor. Frames come back from native code as encoded bytes
 * and are decoded into a Bitmap on the Java side.
 */
package com.qihoo.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * FFmpegMediaRetriever class provides a unified interface for retrieving
 * frame and meta data from an input media file.
 */
public class FFmpegMediaRetriever {
    public final static int DEFAULT_OPTION = 2;

    static {
        System.loadLibrary("native-lib");
        native_init();
    }

    private long nativeContext;

    public FFmpegMediaRetriever() {
        native_setup();


    }
    // Native methods

    public native void release();

    public native void setDataSource(String pathName);
    public native String extractMetaData(String key);
    private native byte[] _getFrameAtTime(long timeUs, int option);
    private static native void native_init();
    private native void native_setup();

    /**
     * Returns null when the native call yields no bytes or when BitmapFactory cannot decode them;
     * timeUs is handed to the native side unchanged.
     */
    public Bitmap getFrameAtTime(long timeUs) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        Bitmap bitmap = null;
        byte[] data = _getFrameAtTime(timeUs, DEFAULT_OPTION);
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return bitmap;
    }

}
