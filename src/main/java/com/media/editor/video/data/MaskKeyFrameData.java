/*
 * Holds one timed snapshot of a sticker's mask_* fields plus its centre position and rotation, and
 * blends two snapshots into an in-between one. setData fills a snapshot from a BaseSticker, copy
 * duplicates it field by field, and getBetweenKeyFrame starts from a copy of the earlier frame and
 * overwrites each value with a linear mix of the two frames. Frames are mutable objects with
 * public fields, so anyone holding a reference can change them.
 */
package com.media.editor.video.data;

import android.util.Log;

public class MaskKeyFrameData {

    public float mask_anchorx_now;
    public float mask_anchory_now;
    public float mask_theta_now;
    public float mask_bandwidth_now;
    public float mask_paralleldis_now;
    public float mask_radius_now;
    /**
     * The centre and rotation values default to zero. In setData they come from the sticker's
     * getCentreX_Per, getCentreY_Per and getRotateDeg rather than from its mask fields.
     */
    public float mask_to_centreX_Per = 0.0f;
    public float mask_to_centreY_Per = 0.0f;
    public float mask_to_rotateDeg = 0.0f;

    /**
     * Time of this keyframe. PIPVideoSticker uses the same value as the map key, so a lookup by
     * lTimeStart finds this frame.
     */
    public long lTimeStart = 0;

    /**
     * The defaults put the anchor at 0.5, 0.5 and set every other value, including the time, to
     * zero.
     */
    public MaskKeyFrameData() {
        mask_anchorx_now = (float) 0.5;
        mask_anchory_now = (float) 0.5;
        mask_theta_now = (float) 0.0;
        mask_bandwidth_now = (float) 0.0;
        mask_paralleldis_now = (float) 0.0;
        mask_radius_now = (float) 0.0;

        mask_to_centreX_Per = (float) 0.0;
        mask_to_centreY_Per = (float) 0.0;
        mask_to_rotateDeg = (float) 0.0;

        lTimeStart = 0;
    }

    /**
     * Overwrites every field from the sticker's current state and stamps the frame with time.
     * Existing frames are updated in place this way, so references held elsewhere see the new
     * values.
     */
    public void setData(long time, BaseSticker baseSticker) {
        lTimeStart = time;

        mask_anchorx_now = baseSticker.mask_anchorx_now;
        mask_anchory_now = baseSticker.mask_anchory_now;
        mask_theta_now = baseSticker.mask_theta_now;
        mask_bandwidth_now = baseSticker.mask_bandwidth_now;
        mask_paralleldis_now = baseSticker.mask_paralleldis_now;
        mask_radius_now = baseSticker.mask_radius_now;
        mask_to_centreX_Per = baseSticker.getCentreX_Per();
        mask_to_centreY_Per = baseSticker.getCentreY_Per();
        mask_to_rotateDeg = baseSticker.getRotateDeg();
        Log.d("MaskkeyFrame", "setData= " + this.toString());
    }

    /**
     * Returns a new frame at time in which each value = front + (end - front) * progress, where
     * progress = (time - front.lTimeStart) / (end.lTimeStart - front.lTimeStart). Example: front
     * at 1000 with mask_radius_now 10 and end at 3000 with 30; time 1500 gives progress 0.25 and a
     * radius of 15. Progress is not clamped, so a time outside the pair extrapolates.
     */
    public static MaskKeyFrameData getBetweenKeyFrame(long time, MaskKeyFrameData frontFrame, MaskKeyFrameData endFrame) {

        // If either frame is missing, the result is null instead of a blend.
        if (frontFrame == null || endFrame == null) {
            if (true) {
                return null;
            }
        }

        // Working on a copy leaves frontFrame, which callers keep in their keyframe map,
        // unchanged.
        MaskKeyFrameData mThisData = frontFrame.copy();

        long lTimeStart = frontFrame.lTimeStart;
        long lTimeEnd = endFrame.lTimeStart;

        long lTimeDuration;
        long lProgressTime = time - lTimeStart;

        lTimeDuration = lTimeEnd - lTimeStart;

        float fProgress = (float) lProgressTime / (float) lTimeDuration;

        // The result carries the requested time, not the front frame's time.
        mThisData.lTimeStart = time;

        mThisData.mask_anchorx_now = frontFrame.mask_anchorx_now + (endFrame.mask_anchorx_now - frontFrame.mask_anchorx_now) * fProgress;
        mThisData.mask_anchory_now = frontFrame.mask_anchory_now + (endFrame.mask_anchory_now - frontFrame.mask_anchory_now) * fProgress;

        mThisData.mask_theta_now = frontFrame.mask_theta_now + (endFrame.mask_theta_now - frontFrame.mask_theta_now) * fProgress;

        mThisData.mask_bandwidth_now = frontFrame.mask_bandwidth_now + (endFrame.mask_bandwidth_now - frontFrame.mask_bandwidth_now) * fProgress;

        mThisData.mask_paralleldis_now = frontFrame.mask_paralleldis_now + (endFrame.mask_paralleldis_now - frontFrame.mask_paralleldis_now) * fProgress;

        mThisData.mask_radius_now = frontFrame.mask_radius_now + (endFrame.mask_radius_now - frontFrame.mask_radius_now) * fProgress;

        mThisData.mask_to_centreX_Per = frontFrame.mask_to_centreX_Per + (endFrame.mask_to_centreX_Per - frontFrame.mask_to_centreX_Per) * fProgress;
        mThisData.mask_to_centreY_Per = frontFrame.mask_to_centreY_Per + (endFrame.mask_to_centreY_Per - frontFrame.mask_to_centreY_Per) * fProgress;
        mThisData.mask_to_rotateDeg = frontFrame.mask_to_rotateDeg + (endFrame.mask_to_rotateDeg - frontFrame.mask_to_rotateDeg) * fProgress;
        Log.d("MaskkeyFrame", "setData= " + mThisData.toString());
        return mThisData;

    }

    @Override
    public String toString() {
        String s;
        s = String.format("mask_anchorx_now: %f  mask_anchory_now: %f  mask_theta_now: %f  " +
                        "mask_bandwidth_now: %f  lTimeStart: %d  mask_paralleldis_now: %f  mask_radius_now: %f  " +
                        "mask_to_centreX_Per: %f  mask_to_centreY_Per: %f  mask_to_rotateDeg: %f",
                mask_anchorx_now, mask_anchory_now, mask_theta_now, mask_bandwidth_now,
                lTimeStart, mask_paralleldis_now, mask_radius_now, mask_to_centreX_Per, mask_to_centreY_Per, mask_to_rotateDeg);
        return s;
    }

    /**
     * Builds a new frame and copies all ten fields into it, so changes to the copy don't reach
     * this frame.
     */
    public MaskKeyFrameData copy() {
        MaskKeyFrameData aKeyFrame = new MaskKeyFrameData();

        aKeyFrame.lTimeStart = this.lTimeStart;
        aKeyFrame.mask_anchorx_now = this.mask_anchorx_now;
        aKeyFrame.mask_anchory_now = this.mask_anchory_now;
        aKeyFrame.mask_theta_now = this.mask_theta_now;
        aKeyFrame.mask_bandwidth_now = this.mask_bandwidth_now;
        aKeyFrame.mask_paralleldis_now = this.mask_paralleldis_now;
        aKeyFrame.mask_radius_now = this.mask_radius_now;
        aKeyFrame.mask_to_centreX_Per = this.mask_to_centreX_Per;
        aKeyFrame.mask_to_centreY_Per = this.mask_to_centreY_Per;
        aKeyFrame.mask_to_rotateDeg = this.mask_to_rotateDeg;
        return aKeyFrame;
    }

}
