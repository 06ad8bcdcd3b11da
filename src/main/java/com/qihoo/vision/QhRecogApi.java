/*
 * Wraps a native face-recognition library loaded when the class is first initialized; the
 * constructor calls RecogCreat. Feature calls take an image and fill a caller-supplied float
 * array, and RecogVerify compares two such arrays into sim.
 */
package com.qihoo.vision;

public class QhRecogApi {

    static{
        System.loadLibrary("qhrecogsdk");
    }

    /**
     * Java code here only reads it, through getHandler.
     */
    private long nativeRecogHandle = 0;

    public QhRecogApi(){
        RecogCreat();
    }
    public native int RecogInit(String path);
    public native int RecogCreat();
    public native void RecogDestroy();
    public native int RecogGetFeature(byte[] srcImg, float[] outFaceFea, int imgWidth, int imgHeight, float[] points );
    /**
     * Also takes detected faces and fills a per-call photo-quality array.
     */
    public native int RecogGetFeatureEx(QhFaceInfo[]faceinfo,byte[] srcImg,  int imgWidth, int imgHeight, float[] outFaceFea, int[] photoQuality );
    public native int RecogVerify(float[] faceFeature1, float[] faceFeature2, float[] sim, int simNum);
    public native int RecogCriteria(QhFaceInfo[] faceinfo ,int faceNum,int modelSize );
    public native String RecogGetVersion();
    public native int RecogGetFake(byte[] srcImg, float[] face,int imgWidth, int imgHeight, int[] result);
    public native int RecogGetInfrared(byte[] srcImg, float[] face,int imgWidth, int imgHeight, int[] result);
    public native int YUVToRGBA(byte[] srcImg, int imgWidth, int imgHeight, int channel, int dir, byte[] dstImg);

    public long getHandler() {return nativeRecogHandle;}
}
