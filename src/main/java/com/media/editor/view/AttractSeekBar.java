package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带吸附的进度条（转场时长、变调）：拖到中点附近时吸到中点（吸附范围为总长的 3%）。
 */
public class AttractSeekBar extends SeekBar {
    private static final float ATTRACT_RANGE = 0.03f;

    public AttractSeekBar(Context context) {
        super(context);
    }

    public AttractSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttractSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        int max = getMax();
        int middle = max / 2;
        if (max > 0 && Math.abs(progress - middle) <= Math.max(1, (int) (max * ATTRACT_RANGE))) {
            progress = middle;
        }
        super.setProgress(progress);
    }
}
