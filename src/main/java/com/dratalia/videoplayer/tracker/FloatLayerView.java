package com.dratalia.videoplayer.tracker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The floating layer a tracker puts over the tracked view: contentView (a SoundFragment frame)
 * holds a black backdrop at index 0 and the VideoPlayerView at index 1, sized to the video's
 * ratio (filled, or fitted when fitInside / touchable); a dark top mask lies over it. Touches
 * reach the player only while touchable; the controls drawn over it take theirs, the rest go to
 * the views under it.
 */
public class FloatLayerView extends FrameLayout {
    final SoundFragment contentView;
    private final View topMask;
    private final VideoPlayerView videoPlayerView;

    /** video size, 0 until known */
    float videoWidth;
    float videoHeight;
    /** an animation resizes the layer; SoundFragment leaves the size alone meanwhile */
    boolean resizing;
    boolean animating;
    ValueAnimator animator;
    /** fit the whole video inside instead of filling the layer */
    boolean fitInside;
    /** full-screen / detail mode: the layer takes touches */
    boolean touchable;

    public FloatLayerView(Context context) {
        super(context);
        contentView = new SoundFragment(this, context);
        View backdrop = new View(context);
        backdrop.setBackgroundColor(Color.BLACK);
        videoPlayerView = new VideoPlayerView(context);
        contentView.addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView.addView(videoPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        topMask = new View(context);
        topMask.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        topMask.setVisibility(GONE);
        addView(topMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    public void setTopMaskVisible(boolean visible) {
        topMask.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Whether the whole video (not a cropped part) is being shown after a size animation.
     */
    public void setPlayShowTotal(boolean showTotal) {
        fitInside = showTotal;
        contentView.requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        contentView.requestLayout();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        contentView.requestLayout();
    }
}
