/*
 * Native image helpers, loaded when the class is first initialized: NV21 to RGBA with a crop
 * rectangle, plus RGBA scaling and flipping into the array passed in.
 */
package com.qihoo.vision;

public class QhToolsApi {

    static {
        System.loadLibrary("qhtoolssdk");
    }

    public native void Nv21ToRGBA(byte[] srcImg, byte[] rgbaImg, int imgWidth, int imgHeight, int x, int y, int cropWidth, int cropHeight);
    public native void ScaleRGBA(byte[] srcImg, byte[] dstImg, int imgWidth, int imgHeight, int Width, int Height);
    public native void FlipRGBA(byte[] imgIn, byte[] imgOut, int imgWidth, int imgHeight, int mode);

}
