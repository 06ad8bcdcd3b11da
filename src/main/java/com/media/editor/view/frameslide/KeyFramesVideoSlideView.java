/*
 * Draws key-frame markers over a video slide strip and picks as selected the marker closest to the
 * viewport centre, within 8 dp. The selected marker is drawn with the highlighted bitmap, and each
 * change of selection is reported to a TimeListener. Selection is recomputed on every draw, so the
 * callback fires from drawing as the strip scrolls. setKeyFrames supplies the times; the
 * constructors set a 32 dp frame height and 2 dp padding.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.media.editor.material.KeyFramesFragment;
import com.media.editor.util.DensityUtil;

import java.util.TreeMap;

/**
 * class: {@link KeyFramesVideoSlideView} is a view to show key frame points in the slideBar;
 */
public class KeyFramesVideoSlideView extends VisualEffectVideoSlideView {

    private TreeMap<Long, ?> keyFrames;

    public KeyFramesVideoSlideView(Context context) {
        super(context);
        frameHeightDp = 32;
        padding = (int) (2 * density);
    }

    public KeyFramesVideoSlideView(Context context, AttributeSet set) {
        super(context, set);
        frameHeightDp = 32;
        padding = (int) (2 * density);
    }

    public KeyFramesVideoSlideView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        frameHeightDp = 32;
        padding = (int) (2 * density);
    }

    /**
     * Nothing is drawn and the selection is left unchanged until key frames are set.
     */
    @Override
    protected void drawOverlay(Canvas canvas, Rect bitmapRect) {
        if (keyFrames == null) {
            return;
        }

        // First pass: find the time whose marker lies nearest the viewport centre. For example,
        // with a 1000 px viewport at scroll 200 the centre is 700, and a marker at 705 is 5 px
        // away, so it is chosen if 5 px is within 8 dp. The strict less-than keeps the earlier
        // time on ties, since TreeMap iterates in ascending order.
        float minDist = 10000;
        long old = selectedKeyFrame;
        selectedKeyFrame = -1;
        for (long time : keyFrames.keySet()) {
            long timeOffset = bitmapRect.left + dataController.timeToDistance(time);
            float dist = Math.abs(timeOffset - scrollOffset - viewportWidth / 2);
            if (dist <= DensityUtil.dpToPx(getContext(), 8f)) {
                if (dist < minDist) {
                    selectedKeyFrame = time;
                    minDist = dist;
                }
            }
        }

        // Second pass draws the unselected markers, skipping the selected one so it is not drawn
        // twice, and only for times between 0 and the total duration.
        for (long time : keyFrames.keySet()) {
            long timeOffset = bitmapRect.left + dataController.timeToDistance(time);
            if (selectedKeyFrame == time) {
                continue;
            }
            if (time >= 0 && time <= dataController.getTotalDuration()) {
                canvas.drawBitmap(FrameSlideResources.keysFrame, timeOffset - FrameSlideResources.keysFrame.getWidth() / 2,
                        bitmapRect.height() / 2 - FrameSlideResources.keysFrame.getHeight() / 2, paint);
            }
        }

        if (selectedKeyFrame != -1) {
            long timeOffset = bitmapRect.left + dataController.timeToDistance(selectedKeyFrame);
            // Positioned with the normal marker's size so both bitmaps share the same centre on
            // the strip.
            canvas.drawBitmap(FrameSlideResources.keysFrameOn, timeOffset - FrameSlideResources.keysFrame.getWidth() / 2,
                    bitmapRect.height() / 2 - FrameSlideResources.keysFrame.getHeight() / 2, paint);
        }

        // Fires only when the selection changed; -1 means no marker is near the centre.
        if (old != selectedKeyFrame) {
            if (keyFrameListener != null) {
                keyFrameListener.onTime(selectedKeyFrame);
            }
        }
    }

    /**
     * The map is kept by reference, so later changes to it show on the next draw.
     */
    public void setKeyFrames(TreeMap<Long, ?> map, long keyFrameOffset) {
        this.keyFrames = map;
        this.keyFrameOffset = keyFrameOffset;
    }

    private long selectedKeyFrame = -1;
    private long keyFrameOffset = 0;

    public void setKeyFrameChangeCallback(final KeyFramesFragment.TimeListener keyFrameListener) {
        this.keyFrameListener = keyFrameListener;
    }

    private KeyFramesFragment.TimeListener keyFrameListener;
}
