/*
 * Runs once, after the seek bar's first layout. It unregisters itself, sets the holder's
 * thumbOffset to 16dp in pixels plus the seek bar's x, then aligns the labels. For example, at 2
 * pixels per dp and x 10, the offset is 42.
 */
package com.media.editor.material.helper;

import android.view.ViewTreeObserver;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtil;

class SeekLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SeekBarProgressHolder owner;

    SeekLayoutListener(SeekBarProgressHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int dp2pix = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 16.0f);
        float posx = this.owner.seekBar.getX();
        this.owner.thumbOffset = dp2pix + (int) posx;
        this.owner.alignLabels();
    }
}
