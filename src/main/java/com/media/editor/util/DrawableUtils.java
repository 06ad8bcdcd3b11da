package com.media.editor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Compound drawables of text views. */
public class DrawableUtils {

    /** Puts the drawable iconRes at the left of the text (0 removes it). */
    public static void setLeftDrawable(Context context, int iconRes, TextView textView) {
        if (textView == null || context == null) {
            return;
        }
        Drawable drawable = iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] current = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable, current[1], current[2], current[3]);
    }
}
