/*
 * Exposes a native face-analysis library through JNI. The library is loaded when the class is
 * first initialized, and the constructor calls ActionCreat. ActionDetect and ActionDetectPic take
 * an image buffer with its size and fill a QhActionInfo. It also declares pixel-format and
 * orientation codes and adds a pure-Java cosine similarity between two feature vectors.
 */
package com.qihoo.vision;

public class QhActionApi {
    static{
        System.loadLibrary("qhfacesdk");
    }

    /**
     * Java code here only reads it, through getHandler.
     */
    private long nativeHumanActionHandle = 0;

    // QhPixelFormat
    final static public int QH_PIX_FMT_GRAY8 = 0;
    final static public int QH_PIX_FMT_YUV420P = 1;
    final static public int QH_PIX_FMT_NV12 = 2;
    final static public int QH_PIX_FMT_NV21 = 3;
    final static public int QH_PIX_FMT_RGBA8888 = 4;
    final static public int QH_PIX_FMT_BGR888 = 5;
    final static public int QH_PIX_FMT_BGRA8888 = 6;
    // QhOrientation
    final static public int FACE_UP = 0;
    final static public int FACE_RIGHT = 1;
    final static public int FACE_DOWN = 2;
    final static public int FACE_LEFT = 3;
    /**
     * Each of these four flags is a distinct single bit.
     */
    final static public int FACESTREAM = 0x00000002;
    final static public int FACE_PIC = 0x00000020;
    final static public int FACEATR = 0x00000040;
    final static public int FACE_VERIFY = 0x00000080;

    public QhActionApi() {
        ActionCreat();
    }
    public native int ActionInit(String path, int magicpworld);
    public native int ActionCreat();
    public native void ActionDestroy(int createdPtr);
    public native int ActionReset(int temppic_nums);
    public native int ActionGetConfig();
    public native int ActionDetect(byte[] srcImg, int imgWidth,
                                   int imgHeight, QhActionInfo actionInfo);
    public native int ActionDetectPic(byte[] srcImg, int imgWidth, int imgHeight, QhActionInfo actionInfo);
    public native String ActionGetVersion();
    /**
     * Cosine similarity over the first 704 entries: identical vectors give 1, opposite ones -1,
     * orthogonal ones 0. Both arrays need at least 704 elements or an index exception is thrown,
     * and an all-zero vector yields NaN from 0/0.
     */
    public static float getdistance(float[] feat1,float[] feat2)
    {
        float sum = 0;
        for(int i=0;i<704;i++)
            sum = sum+feat1[i]*feat2[i];
        float suma = 0;
        for(int i=0;i<704;i++)
            suma = suma + feat1[i]*feat1[i];
        float sumb = 0;
        for(int i=0;i<704;i++)
            sumb = sumb + feat2[i]*feat2[i];
        double sim = 0;
        sim = sum /(Math.sqrt(suma)*Math.sqrt(sumb));
        return (float)(sim);
    }
    public long getHandler() {return nativeHumanActionHandle;}
     public native void SetLogable(boolean enable);

    public native void Nv21ToRGBA(byte[] srcImg, byte[] rgbaImg, int imgWidth, int imgHeight, int x, int y, int cropWidth, int cropHeight);
}
