/*
 * Turns slider progress into display text by asking the page's callback, along with the page's
 * item index; the callback must be set first.
 */
package com.media.editor.material.newlut;

import com.media.editor.widget.SeekBarLayoutView;

class SeekBarTextFormatter implements SeekBarLayoutView.ProgressFormatter {
    final IndependentSeekFragment fragment;

    SeekBarTextFormatter(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String formatProgress(int progress) {
        return fragment.callback.formatProgress(fragment.itemIndex, progress);
    }
}
