/*
 * Snapshot of a sticker's transform at one moment, used as a keyframe. It holds rotation, scale
 * and centre fractions, plus a clip shape described by edge fractions, a centre, four corner
 * points and sizes. setData captures a sticker's current values, copy duplicates a frame, and
 * getBetweenKeyFrame builds an intermediate frame by linear interpolation of every float field.
 * All 23 fields are public floats except the long lTimeStart, and setData, copy,
 * getBetweenKeyFrame and toString each list them by hand, so a new field must be added to all
 * four.
 */
package com.media.editor.video.data;

import android.util.Log;

public class KeyFrameData {
    public float rotateDeg = 0F;//旋转角度
    public float scalePIP = 1F;//缩放大小
    public float centreX_Per = 0.5F;//中心点x比例
    public float centreY_Per = 0.5F;

    /**
     * The time this frame applies at; getBetweenKeyFrame takes the span between two frames' values
     * as its interpolation range.
     */
    public long lTimeStart = 0;//关键帧当前时间

    public float transform_clip_left = 0f;//梯形左边占
    public float transform_clip_top = 0f;//梯形顶边占
    public float transform_clip_right = 0f;//梯形右边占
    public float transform_clip_bottom = 0f;//梯形底边占

    public float transform_clip_center_x = 0.5f;//梯形中点x坐标
    public float transform_clip_center_y = 0.5f;//梯形中点y坐标

    /**
     * The corner points, sizes and original sizes start at -100000 rather than 0; interpolation
     * treats that value like any other number.
     */
    public float clipPointLeftTop_x = -100000;//梯形左上点x
    public float clipPointLeftTop_y = -100000;//梯形左上点y
    public float clipPointRightTop_x = -100000;//梯形右上点x
    public float clipPointRightTop_y = -100000;//梯形右上点y
    public float clipPointLeftBottom_x = -100000;//梯形左下点x
    public float clipPointLeftBottom_y = -100000;//梯形左下点y
    public float clipPointRightBottom_x = -100000;//梯形右下点x
    public float clipPointRightBottom_y = -100000;//梯形右下点y

    public float clipWidth = -100000;//梯形宽
    public float clipHeight = -100000;//梯形高

    public float transform_clip_width_origin = -100000;//梯形原始宽
    public float transform_clip_height_origin = -100000;//梯形原始高

    /**
     * Leaves every field at its initializer; setData or direct field writes fill it afterwards.
     */
    public KeyFrameData() {
    }

    /**
     * Records currentTime as lTimeStart and snapshots the sticker: rotation, scale and centre
     * through its getters, and the clip fields by reading the sticker's fields directly. Since all
     * of them are primitives, later edits to the sticker do not change this frame. Each call logs
     * the whole frame at debug level.
     */
    public void setData(long currentTime, BaseSticker pipVideoSticker) {
        rotateDeg = pipVideoSticker.getRotateDeg();
        scalePIP = pipVideoSticker.getScalePIP();
        centreX_Per = pipVideoSticker.getCentreX_Per();
        centreY_Per = pipVideoSticker.getCentreY_Per();
        lTimeStart = currentTime;

        transform_clip_left = pipVideoSticker.transform_clip_left;
        transform_clip_top = pipVideoSticker.transform_clip_top;
        transform_clip_right = pipVideoSticker.transform_clip_right;
        transform_clip_bottom = pipVideoSticker.transform_clip_bottom;
        transform_clip_center_x = pipVideoSticker.transform_clip_center_x;
        transform_clip_center_y = pipVideoSticker.transform_clip_center_y;
        clipPointLeftTop_x = pipVideoSticker.clipPointLeftTop_x;
        clipPointLeftTop_y = pipVideoSticker.clipPointLeftTop_y;
        clipPointRightTop_x = pipVideoSticker.clipPointRightTop_x;
        clipPointRightTop_y = pipVideoSticker.clipPointRightTop_y;
        clipPointLeftBottom_x = pipVideoSticker.clipPointLeftBottom_x;
        clipPointLeftBottom_y = pipVideoSticker.clipPointLeftBottom_y;
        clipPointRightBottom_x = pipVideoSticker.clipPointRightBottom_x;
        clipPointRightBottom_y = pipVideoSticker.clipPointRightBottom_y;
        clipWidth = pipVideoSticker.clipWidth;
        clipHeight = pipVideoSticker.clipHeight;
        transform_clip_width_origin = pipVideoSticker.transform_clip_width_origin;
        transform_clip_height_origin = pipVideoSticker.transform_clip_height_origin;
        Log.d("keyFrame", "setData= "+toString());
    }

    // 按时间在前后两个关键帧之间线性插值
    public static KeyFrameData getBetweenKeyFrame(long currentTime, KeyFrameData keyFrameDataPre, KeyFrameData keyFrameDataNext) {
        // Either frame being missing yields null, so callers must handle a null result.
        if (keyFrameDataPre == null || keyFrameDataNext == null) {
            return null;
        }
        // Starting from a copy of the earlier frame means each field below computes pre + (next -
        // pre) * process, and neither input frame is modified.
        KeyFrameData keyFrameData = keyFrameDataPre.copy();
        long preStartTime = keyFrameDataPre.lTimeStart;
        long nextStartTime = keyFrameDataNext.lTimeStart;
        // process is the elapsed fraction of the span. With pre at 1000, next at 3000 and
        // currentTime 2000, it is 1000 / 2000 = 0.5, so rotateDeg values of 0 and 90 give 45, and
        // scalePIP values of 1 and 2 give 1.5. The subtractions happen in long before the float
        // casts. A currentTime outside the span makes process fall below 0 or rise above 1, which
        // extrapolates past the two frames.
        float process = (float)(currentTime-preStartTime)/(float)(nextStartTime-preStartTime);

        // The result carries the requested time, not either keyframe's time.
        keyFrameData.lTimeStart=  currentTime;
        // Rotation is interpolated as a plain number, with no wrap-around at 360.
        keyFrameData.rotateDeg +=(keyFrameDataNext.rotateDeg - keyFrameDataPre.rotateDeg)*process;
        keyFrameData.scalePIP +=(keyFrameDataNext.scalePIP - keyFrameDataPre.scalePIP)*process;
        keyFrameData.centreX_Per +=(keyFrameDataNext.centreX_Per - keyFrameDataPre.centreX_Per)*process;
        keyFrameData.centreY_Per +=(keyFrameDataNext.centreY_Per - keyFrameDataPre.centreY_Per)*process;

        // The clip edge, centre, corner and size fields follow the same formula, one field at a
        // time.
        keyFrameData.transform_clip_left +=(keyFrameDataNext.transform_clip_left - keyFrameDataPre.transform_clip_left)*process;
        keyFrameData.transform_clip_top +=(keyFrameDataNext.transform_clip_top - keyFrameDataPre.transform_clip_top)*process;
        keyFrameData.transform_clip_right +=(keyFrameDataNext.transform_clip_right - keyFrameDataPre.transform_clip_right)*process;
        keyFrameData.transform_clip_bottom +=(keyFrameDataNext.transform_clip_bottom - keyFrameDataPre.transform_clip_bottom)*process;
        keyFrameData.transform_clip_center_x +=(keyFrameDataNext.transform_clip_center_x - keyFrameDataPre.transform_clip_center_x)*process;
        keyFrameData.transform_clip_center_y +=(keyFrameDataNext.transform_clip_center_y - keyFrameDataPre.transform_clip_center_y)*process;
        keyFrameData.clipPointLeftTop_x +=(keyFrameDataNext.clipPointLeftTop_x - keyFrameDataPre.clipPointLeftTop_x)*process;
        keyFrameData.clipPointLeftTop_y +=(keyFrameDataNext.clipPointLeftTop_y - keyFrameDataPre.clipPointLeftTop_y)*process;
        keyFrameData.clipPointRightTop_x +=(keyFrameDataNext.clipPointRightTop_x - keyFrameDataPre.clipPointRightTop_x)*process;
        keyFrameData.clipPointRightTop_y +=(keyFrameDataNext.clipPointRightTop_y - keyFrameDataPre.clipPointRightTop_y)*process;
        keyFrameData.clipPointLeftBottom_x +=(keyFrameDataNext.clipPointLeftBottom_x - keyFrameDataPre.clipPointLeftBottom_x)*process;
        keyFrameData.clipPointLeftBottom_y +=(keyFrameDataNext.clipPointLeftBottom_y - keyFrameDataPre.clipPointLeftBottom_y)*process;
        keyFrameData.clipPointRightBottom_x +=(keyFrameDataNext.clipPointRightBottom_x - keyFrameDataPre.clipPointRightBottom_x)*process;
        keyFrameData.clipPointRightBottom_y +=(keyFrameDataNext.clipPointRightBottom_y - keyFrameDataPre.clipPointRightBottom_y)*process;
        keyFrameData.clipWidth +=(keyFrameDataNext.clipWidth - keyFrameDataPre.clipWidth)*process;
        keyFrameData.clipHeight +=(keyFrameDataNext.clipHeight - keyFrameDataPre.clipHeight)*process;
        keyFrameData.transform_clip_width_origin +=(keyFrameDataNext.transform_clip_width_origin - keyFrameDataPre.transform_clip_width_origin)*process;
        keyFrameData.transform_clip_height_origin +=(keyFrameDataNext.transform_clip_height_origin - keyFrameDataPre.transform_clip_height_origin)*process;
        // Logged under the same keyFrame tag and setData= prefix as setData, so both kinds of
        // frame look alike in the log.
        Log.d("keyFrame", "setData= "+keyFrameData.toString());

        return keyFrameData;
    }

    /**
     * Formats every field on one line, using %f for the floats and %d for lTimeStart.
     * String.format without a Locale uses the default locale, so the decimal separator can vary by
     * device.
     */
    @Override
    public String toString() {
        return String.format("rotateDeg: %f  scalePIP: %f  centreX_Per: %f  centreY_Per: %f  lTimeStart: %d  transform_clip_left: %f  transform_clip_top: %f  transform_clip_right: %f  transform_clip_bottom: %f  transform_clip_center_x: %f  transform_clip_center_y: %f  clipPointLeftTop_x: %f  clipPointLeftTop_y: %f  clipPointRightTop_x: %f  clipPointRightTop_y: %f  clipPointLeftBottom_x: %f  clipPointLeftBottom_y: %f  clipPointRightBottom_x: %f  clipPointRightBottom_y: %f  clipWidth: %f  clipHeight: %f  transform_clip_width_origin: %f  transform_clip_height_origin: %f   " , rotateDeg, scalePIP, centreX_Per, centreY_Per, lTimeStart, transform_clip_left, transform_clip_top, transform_clip_right, transform_clip_bottom, transform_clip_center_x, transform_clip_center_y, clipPointLeftTop_x, clipPointLeftTop_y, clipPointRightTop_x, clipPointRightTop_y, clipPointLeftBottom_x, clipPointLeftBottom_y, clipPointRightBottom_x, clipPointRightBottom_y, clipWidth, clipHeight, transform_clip_width_origin, transform_clip_height_origin);
    }

    /**
     * Copies all 23 fields into a new frame; since every field is primitive, the copy shares
     * nothing with this frame.
     */
    public KeyFrameData copy() {
        KeyFrameData keyFrameData = new KeyFrameData();
        keyFrameData.lTimeStart = lTimeStart;
        keyFrameData.rotateDeg = rotateDeg;
        keyFrameData.scalePIP = scalePIP;
        keyFrameData.centreX_Per = centreX_Per;
        keyFrameData.centreY_Per = centreY_Per;

        keyFrameData.transform_clip_left = transform_clip_left;
        keyFrameData.transform_clip_top = transform_clip_top;
        keyFrameData.transform_clip_right = transform_clip_right;
        keyFrameData.transform_clip_bottom = transform_clip_bottom;

        keyFrameData.transform_clip_center_x = transform_clip_center_x;
        keyFrameData.transform_clip_center_y = transform_clip_center_y;

        keyFrameData.clipPointLeftTop_x = clipPointLeftTop_x;
        keyFrameData.clipPointLeftTop_y = clipPointLeftTop_y;
        keyFrameData.clipPointRightTop_x = clipPointRightTop_x;
        keyFrameData.clipPointRightTop_y = clipPointRightTop_y;
        keyFrameData.clipPointLeftBottom_x = clipPointLeftBottom_x;
        keyFrameData.clipPointLeftBottom_y = clipPointLeftBottom_y;
        keyFrameData.clipPointRightBottom_x = clipPointRightBottom_x;
        keyFrameData.clipPointRightBottom_y = clipPointRightBottom_y;
        keyFrameData.clipWidth = clipWidth;
        keyFrameData.clipHeight = clipHeight;
        keyFrameData.transform_clip_width_origin = transform_clip_width_origin;
        keyFrameData.transform_clip_height_origin = transform_clip_height_origin;
        return keyFrameData;
    }
}
