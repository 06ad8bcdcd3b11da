package com.media.editor.material.color;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.media.editor.MediaApplication;

/**
 * Solid rounded-rectangle backgrounds for buttons; the radius is in dp, the colour "#RRGGBB".
 */
public class DrawableFactory {

    public static GradientDrawable createRoundedDrawable(float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusDp * MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(float radiusDp, String color) {
        return createRoundedDrawable(radiusDp, color);
    }
}
