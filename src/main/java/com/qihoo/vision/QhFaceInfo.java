/*
 * Holds one face's data as flat public fields: landmarks, bounding box, 3D pose and scale, 3D
 * arrays, attributes and action flags. Landmarks are stored interleaved as x,y pairs, and
 * pointsNum says how many pairs are valid.
 */
package com.qihoo.vision;

import android.graphics.PointF;

// QHFaceList
public class QhFaceInfo {
    public static final int MAX_FACE_PT_COUNT = 150;

    // Face Detection
    public int id = 0;
    public int pointsNum = 0;
    /**
     * Room for 150 points, so 300 floats.
     */
    public float[] points = new float[MAX_FACE_PT_COUNT * 2];
    public int left;
    public int right;
    public int top;
    public int bottom;
    public float QH3DPitch;
    public float QH3DYaw;
    public float QH3DRoll;
    public float QH3DCenterX;
    public float QH3DCenterY;
    public float QH3DCenterZ;
    public float QH3DScale;
    public float QH3DScaleItemX;
    public float QH3DScaleItemY;
    public float[] attrs_3D = new float[9];
    public float[] mesh_3D = new float[7281];
    public float[] id_coef = new float[45];
    public float[] exp_coef = new float[10];
    // Face Attribute
    public int gender;
    public float probMale;
    public float probFemale;
    public int age;
    public int glass;            // If it wears glass?
    // Face Action
    public int look;
    public int smile;
    /**
     * -1 marks a flag that has not been set.
     */
    public int isHeadLR = -1;
    public int isHeadUD = -1;
    public int isMouthOpen = -1;
    public int isEyebrowUp = -1;
    public int isEyeBlink = -1;

    public QhFaceInfo() {
        QH3DPitch = 0;
        QH3DYaw = 0;
        QH3DRoll = 0;
        QH3DCenterX = 0;
        QH3DCenterY = 0;
        QH3DCenterZ = 0;
        QH3DScale = 0;
        // The two item scales start at 1 and the other 3D values at 0.
        QH3DScaleItemX = 1;
        QH3DScaleItemY = 1;
    }

    /**
     * Example: pointsNum 2 yields (points[0], points[1]) and (points[2], points[3]); a pointsNum
     * above 150 runs past the array.
     */
    public PointF[] getPointsArray() {
        PointF[] retArray = new PointF[pointsNum];
        for (int i = 0; i < pointsNum; i++) {
            retArray[i] = new PointF();
            retArray[i].x = points[2 * i];
            retArray[i].y = points[2 * i + 1];
        }
        return retArray;
    }
}
