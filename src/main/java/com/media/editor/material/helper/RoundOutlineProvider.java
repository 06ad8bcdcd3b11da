/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius. The size comes from the
 * view's visible area or its measured size, whichever is larger.
 */
package com.media.editor.material.helper;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundOutlineProvider extends ViewOutlineProvider {
    private float cornerRadius;

    public RoundOutlineProvider(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        if (rect.right - rect.left == 0) {//可见区域宽度为0时不设置轮廓
            return;
        }
        int callW = rect.right - rect.left;
        int callH = (rect.bottom - rect.top);
        // The measured size wins when the visible rectangle is smaller: measured width 300 with
        // 120 visible gives 300. A zero measure falls back to the visible size.
        int realW = (w > 0 && (rect.right - rect.left < w)) ? w : callW;
        int realH = (h > 0 && (rect.bottom - rect.top < h)) ? h : callH;
        outline.setRoundRect(new Rect(0, 0, realW - 0, realH - 0), cornerRadius);
    }
}
