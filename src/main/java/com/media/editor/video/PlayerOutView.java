package com.media.editor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.view.SubtitleView;

/**
 * The player's preview area (player_layout's rlParent, above the play bar). It keeps the preview surface fitted to
 * the output resolution: whenever its size changes, or when PlayerLayoutControler.manualCountSize
 * asks after a resolution change, the PreSurfaceView is re-measured inside its own parent with
 * PreSurfaceView.countSize.
 */
public class PlayerOutView extends RelativeLayout {
    private static final String TAG = "PlayerOutView";
    private boolean pendingCount;

    public PlayerOutView(Context context) {
        super(context);
    }

    public PlayerOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fits the surface into the area of its parent. Before the first layout the parent has no
     * size yet, so the count is retried once after the next layout pass.
     */
    public void manualCountSize() {
        View surface = findViewById(R.id.surfaceview);
        if (!(surface instanceof PreSurfaceView)) {
            return;
        }
        PreSurfaceView preview = (PreSurfaceView) surface;
        View box = (View) preview.getParent();
        int width = box.getWidth();
        int height = box.getHeight();
        CourseLogger.log("wjw03", TAG + "-manualCountSize-width->" + width + "-height->" + height);
        if (width <= 0 || height <= 0) {
            if (!pendingCount) {
                pendingCount = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        manualCountSize();
                    }
                });
            }
            return;
        }
        pendingCount = false;
        preview.w_last = width;
        preview.h_last = height;
        preview.countSize(width, height);
        // PreSurfaceView.onMeasure keeps the size its params hold: they take the fitted size.
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = preview.getMeasuredWidth();
        params.height = preview.getMeasuredHeight();
        preview.setLayoutParams(params);
        // The subtitles keep the surface's size for their centres; PlayerLayoutControler.setSurfaceView hands it on at
        // the first layout, before this fit: they take the fitted size.
        SubtitleView.surfaceWidth = params.width;
        SubtitleView.surfaceHeight = params.height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Posted: the children get their new sizes in the layout pass that follows.
            post(new Runnable() {
                @Override
                public void run() {
                    manualCountSize();
                }
            });
        }
    }
}
