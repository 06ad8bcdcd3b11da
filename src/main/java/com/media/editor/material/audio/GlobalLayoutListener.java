package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

/**
 * Once the cut panel is laid out with its width (once only), the wave strip is sized to the whole
 * audio file and scrolled to where playback of the item starts in the file.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioCutDialog dialog;

    GlobalLayoutListener(AudioCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        if (dialog.slidePanel.getWidth() == 0) {
            return;
        }
        dialog.slidePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (dialog.slideView == null || dialog.audioBean == null) {
            return;
        }
        // The strip takes the panel's width (its side margins follow it) before it is sized.
        dialog.slideView.onSlideScrollChanged(dialog.slidePanel.getScrollX(), dialog.slidePanel.getWidth(), 0);
        int width = (int) dialog.slideView.getDataController().timeToDistance(dialog.audioBean.getOrgDuration());
        dialog.resizeSlideView(width);
        int offset = (int) dialog.slideView.getDataController().timeToDistance(dialog.playOffset);
        dialog.slidePanel.scrollTo(offset, 0);
    }
}
