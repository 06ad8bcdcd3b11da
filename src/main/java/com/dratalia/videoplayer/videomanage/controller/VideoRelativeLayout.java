package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row of a video feed: its tag is the row's cover (a RatioImageView), which the floating player
 * covers while the row plays.
 */
public class VideoRelativeLayout extends RelativeLayout {

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
