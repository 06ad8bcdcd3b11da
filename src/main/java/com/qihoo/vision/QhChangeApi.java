package com.qihoo.vision;

public class QhChangeApi {

    static{
        // Loads the native library on first use of the class.
        System.loadLibrary("qhchangesdk");
    }

 // initialize the util.
    public native int ChangeInit();

 //destroy
    public native void ChangeDestroy();

 //create mask in Rgba input
    public native void ChangeCreatemask(byte[] Imgface, int wid,int height,float[] pointsPos,int index);

 //change mask in Rgba input
    public native int  ChangeProcess(byte[] Imgface,int wid,int height,float[]subppoints,byte[]qhmask);

//load mask from bigimg.
    public native int  ChangeLoadmask(byte[] maskbuff, int wid,int height,float[] subppoints);

}
