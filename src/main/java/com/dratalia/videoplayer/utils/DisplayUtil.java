package com.dratalia.videoplayer.utils;

import android.content.Context;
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

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Current display width in px (follows rotation).
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Current display height in px (follows rotation).
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
