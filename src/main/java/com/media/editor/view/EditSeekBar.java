package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 截取页的播放进度条；拖动时不让父容器（时间轴）抢走触摸。
 */
public class EditSeekBar extends SeekBar {
    public EditSeekBar(Context context) {
        super(context);
    }

    public EditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (getParent() != null && event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
