package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Background frame of an inline video row: the area the floating player covers while the row
 * plays (kept as the row's R.id.layout_bg tag).
 */
public class VideoBgRelativeLayout extends RelativeLayout {

    public VideoBgRelativeLayout(Context context) {
        super(context);
    }

    public VideoBgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
