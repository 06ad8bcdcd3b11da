/*
 * Result holder filled by detection; crtFOV starts at -1.
 */
package com.qihoo.vision;

public class QhActionInfo {
    public int facenum ;
    public QhFaceInfo[] faceinfo;
    public float[] feature;
    public float crtFOV = -1;

    public QhActionInfo(){
    }

}
