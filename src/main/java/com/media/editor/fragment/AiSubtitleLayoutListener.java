package com.media.editor.fragment;

import android.view.View;

/**
 * Waits for the clip edit menu's layout pass after it was scrolled to the AI subtitle item, then
 * shows the one-time subtitle guide on that item (GuideShowRunnable).
 */
class AiSubtitleLayoutListener implements View.OnLayoutChangeListener {
    final EditFragment fragment;
    final int index;

    AiSubtitleLayoutListener(EditFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // One layout pass is enough: the item now stands at its scrolled position.
        v.removeOnLayoutChangeListener(this);
        v.post(new GuideShowRunnable(this));
    }
}
