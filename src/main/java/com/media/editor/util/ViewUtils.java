package com.media.editor.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/** Small view helpers. */
public class ViewUtils {

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null && listener != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}
