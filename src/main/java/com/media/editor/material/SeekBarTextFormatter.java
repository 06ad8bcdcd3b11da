/*
 * Formats the keyframe seek bar's label through lutCallback.formatProgress for the fragment's
 * item, or shows an empty string while no lutCallback is set.
 */
package com.media.editor.material;

import com.media.editor.widget.SeekBarLayoutView;

class SeekBarTextFormatter implements SeekBarLayoutView.ProgressFormatter {
    final KeyframeFragment owner;

    SeekBarTextFormatter(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public String formatProgress(int progress) {
        if (owner.lutCallback != null) {
            return owner.lutCallback.formatProgress(owner.itemIndex, progress);
        }
        return "";
    }
}
