package com.qihoo.faceapi.util;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * One face found by the face SDK (filled by its native side, so the field names and array sizes
 * must stay as they are): the face box, the landmark points (x,y pairs), the head pose and the
 * attributes.
 */
public class QhFaceInfo {
    public static final int MAX_FACE_PT_COUNT = 150;

    public int id = 0;
    public int pointsNum = 0;
    public float[] points = new float[MAX_FACE_PT_COUNT * 2];
    public int left;
    public int right;
    public int top;
    public int bottom;
    public float pitch;
    public float yaw;
    public float roll;
    public float score;
    public int gender;
    public int age;
    public int smile;

    public QhFaceInfo() {
    }

    public Rect getRect() {
        return new Rect(left, top, right, bottom);
    }

    /** The first pointsNum landmark points. */
    public PointF[] getPointsArray() {
        int n = Math.max(0, Math.min(pointsNum, MAX_FACE_PT_COUNT));
        PointF[] out = new PointF[n];
        for (int i = 0; i < n; i++) {
            out[i] = new PointF(points[2 * i], points[2 * i + 1]);
        }
        return out;
    }
}
