/*
 * Static Java front end to the qhfacesdk native library, which the static block loads when the
 * class is first used. initDetector sets up the native detector and releaseDetector destroys it.
 * Mask drawing has its own cleanup in releaseMask. The public wrappers fill in defaults before
 * calling the native methods: logging on, a final argument of 4, and the enable flag as 1 or 0.
 * They also convert inputs, turning NV21 bytes into a Bitmap and PointF arrays into flat float
 * arrays.
 */
package com.qihoo.faceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.qihoo.faceapi.util.BitmapConverter;
import com.qihoo.faceapi.util.QhFaceInfo;

public class QhFaceApi {

    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 1;
    public static final int ROTATE_180 = 2;
    public static final int ROTATE_270 = 3;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;

    static {
        System.loadLibrary("qhfacesdk");
    }

    // 初始化人脸检测模块
    // modelDir：资源文件所在目录
    // level：检测级别
    public static int initDetector(String modelDir, int level) {
        // Logging defaults to true when the caller does not choose.
        return initDetector(modelDir, level, true);
    }

    public static int initDetector(String modelDir, int level, boolean logable) {
        return faceDetectInit(modelDir, level, logable);
    }

    // 释放人脸检测模块
    public static void releaseDetector() {
        faceDetectDestroy();
    }

    // 检测人脸
    public static QhFaceInfo[] detectFaces(byte[] data, int width, int height, int nv21Type) {
        // The fixed 4 is passed as the native mMax argument.
        return faceDetectData(data, width, height, nv21Type, 4);
    }
    
    // 检测人脸
    // rotate：参见定义ROTATE_*
    public static QhFaceInfo[] detectFacesWithLevel(byte[] data, int width, int height, int nv21Type, int rotate) {
        // Same as detectFaces, but also forwards the rotate code and again passes 4 as mMax.
        return faceDetectData2(data, width, height, nv21Type, rotate, 4);
    }

    public static float[][] extractFeaturesFromBytes(byte[] nv21Data, int width, int height, int nv21Type, int mt,
                                                     float[][] points, Context context) {
        // The NV21 bytes are first turned into a Bitmap, so the native call always gets a Bitmap,
        // with ft fixed at 1.
        Bitmap bitmap = BitmapConverter.toBitmap(nv21Data, width, height, context);
        return faceRecogBitmap2(bitmap, 1, nv21Type, mt, points);
    }

    public static int setMaskEnabled(int mask, int pos, boolean enable) {
        // The native side takes an int, so true becomes 1 and false becomes 0.
        return setMaskList(mask, pos, enable ? 1 : 0);
    }

    private static native int faceDetectInit(String modelDir, int level, boolean logable);
    private static native void faceDetectDestroy();
    
    // 检测人脸
    public native static QhFaceInfo[] faceDetectBitmap(Bitmap bitmap, int level, int mMax);

    // 检测人脸
    public native static QhFaceInfo[] faceDetectData(byte[] nv21Data, int width, int height, int nv21Type, int mMax);

    // 检测人脸，带旋转角度
    public native static QhFaceInfo[] faceDetectData2(byte[] nv21Data, int width, int height, int nv21Type, int rotate,
                                                      int mMax);

    public native static float[][] faceRecogBitmap2(Bitmap bitmap, int ft, int nv21Type, int mt, float[][] points);

    public native static float[] faceRecogBitmap(Bitmap bitmap, int ft, int flag);

    public native static boolean faceRecogVerify(float[] vec1, float[] vec2);

    private static native int setMaskList(int mask, int pos, int enable);

    private static native int getFaceMask(Bitmap rbgaImage,String mMSRPath, String maskName,float[] mSRPoint,int samplingCount,int pointCount,int tmap);
    private static native void faceMaskDestroy();
    public static native String getVersion();
    public static boolean logEnabled = true;
    public static native void setLogable(boolean logEnabled);

    public static Bitmap drawFaceMask(String mMSRPath, String maskName, PointF[] mSRPoint, int samplingCount,
                                      int pointCount, Bitmap rbgaImage) {
        // An empty point array returns null before any native work is done.
        if (mSRPoint.length <= 0)
            return null;
        // A null bitmap also returns null, so the native call never receives one.
        if (rbgaImage == null)
            return null;
        // Points are flattened into x,y pairs. For example, (1,2) and (3,4) become {1,2,3,4}, so
        // the array is twice the point count.
        float[] points = new float[mSRPoint.length * 2];
        for (int i = 0; i < mSRPoint.length; i++) {
            points[2 * i] = mSRPoint[i].x;
            points[2 * i + 1] = mSRPoint[i].y;
        }
        getFaceMask(rbgaImage, mMSRPath, maskName, points, mSRPoint.length, samplingCount, pointCount);
        // The caller gets back the same Bitmap instance it passed in, not a new one.
        return rbgaImage;
    }
    public static void releaseMask() {
        // Frees the native state used by drawFaceMask. This is separate from releaseDetector.
        faceMaskDestroy();
    }
}
