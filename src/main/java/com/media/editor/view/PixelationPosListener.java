/*
 * Waits for the next global layout so the child has measured sizes, then applies the stored
 * pixelation position and level to it. The done flag keeps this to a single run even if the
 * callback fires again before unregistration takes effect.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;

class PixelationPosListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView.BaseChildView child;
    final float x;
    final float y;
    final int level;
    boolean done;

    PixelationPosListener(SubtitleView.BaseChildView child, float x, float y, int level) {
        this.child = child;
        this.x = x;
        this.y = y;
        this.level = level;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!done) {
            done = true;
            Tools.removeOnGlobalLayoutListener(child.getViewTreeObserver(), this);
            child.updatePixelationPos(x, y, level);
            CourseLogger.debug("wjw02", "SubtitleView-updatePixelationPos-OnGlobalLayoutListener-last");
        }
    }
}
