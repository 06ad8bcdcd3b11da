package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 预览区外层容器（R.id.rl_pre_edit）：播放器的 SurfaceView 和叠加层（字幕、贴纸、画中画）都加在这里。
 */
public class SurfaceOutRelative extends RelativeLayout {
    public SurfaceOutRelative(Context context) {
        super(context);
    }

    public SurfaceOutRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
