package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

/**
 * Once the cut panel is laid out (once only), the wave strip is sized to the whole audio file and
 * scrolled to where playback of the item starts in the file.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioCutDialog dialog;

    GlobalLayoutListener(AudioCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        dialog.slidePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (dialog.slideView == null || dialog.audioBean == null) {
            return;
        }
        int width = (int) dialog.slideView.getDataController().timeToDistance(dialog.audioBean.getOrgDuration());
        dialog.resizeSlideView(width);
        int offset = (int) dialog.slideView.getDataController().timeToDistance(dialog.playOffset);
        dialog.slidePanel.scrollTo(offset, 0);
    }
}
