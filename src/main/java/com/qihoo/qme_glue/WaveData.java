/*
 * Wraps a native wave-data handle kept as a long. One constructor adopts an existing handle and
 * the other has nativeInit build one from a uri, a time, a width and a height. Each getter passes
 * that handle to a static native method and returns the result. Uninit passes the same handle to
 * nativeDelete.
 */
package com.qihoo.qme_glue;

public class WaveData{
    private long mNativeWaveData;

    public WaveData(long NativeWaveData){mNativeWaveData = NativeWaveData;}
    public WaveData(String uri, long time, int width, int height){ mNativeWaveData = nativeInit(uri, time, width, height);}
    public long getNativeWaveData(){return mNativeWaveData;}
    public String getUri(){return  nativeGetUri(mNativeWaveData);}
    public long getTime(){return  nativeGetTime(mNativeWaveData);}
    public byte[] getImage(){return  nativeGetImage(mNativeWaveData);}
    public long getSize(){return  nativeGetSize(mNativeWaveData);}
    public int getWidth(){return nativeGetWitdh(mNativeWaveData);}
    public int getHeight(){return nativeGetHeight(mNativeWaveData);}
    public void  Uninit(){nativeDelete(mNativeWaveData);}

    private static native long nativeInit(String uri, long time, int width, int height);
    private static native void nativeDelete(long type);
    private static native String nativeGetUri(long type);
    private static native long nativeGetTime(long type);
    private static native byte[] nativeGetImage(long type);
    private static native long nativeGetSize(long type);
    private static native int nativeGetWitdh(long type);
    private static native int nativeGetHeight(long type);
}
