/*
 * Holds a watermark's position rectangle, bitmap and resource path, and forwards a video-type
 * update to the notifier inherited from PropertyData when one is set.
 */
package com.qihoo.vue.configs;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.PropertyData;

public class QhWatermark extends PropertyData {
    private RectF mRect;
    private Bitmap mBitmap;
    private String path;


    /**
     * Construct Prs Watermark Object.
     */
    public QhWatermark() {
        // Starts as an empty rectangle at the origin, so getPosition never returns null before
        // setPosition is called.
        mRect = new RectF(0f, 0f, 0f, 0f);
    }

    /**
     * Set the position and size of Watermark.
     */
    public void setPosition(double left, double top, double right, double bottom) {
        // Each double is narrowed to float and written into the same RectF that getPosition
        // returns, so a caller holding that object sees the change.
        mRect.left = (float) left;
        mRect.top = (float) top;
        mRect.right = (float) right;
        mRect.bottom = (float) bottom;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setResource(String path) {
        this.path = path;
    }

    public String getResource() {
        return path;
    }

    public RectF getPosition() {
        return mRect;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void updateVideoType(ConfigUpdateVideoType configType) {
        // Without a notifier the update is dropped.
        if (mNotifyProperty != null) {
            mNotifyProperty.updateVideoType(this, null, configType);
        }
    }
}
