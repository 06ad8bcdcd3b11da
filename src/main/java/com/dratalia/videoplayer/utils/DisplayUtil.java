package com.dratalia.videoplayer.utils;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Display helpers of the player controls.
 */
public class DisplayUtil {

    /**
     * Text drawn over video: white with a soft dark shadow so it stays readable on any frame.
     */
    public static void applyTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2f, 0f, 1f, 0x99000000);
    }
}
