/*
 * Produces the label shown for a seek bar value by asking the host fragment's getProgressText.
 */
package com.media.editor.material;

import com.media.editor.widget.SeekBarLayoutView;

class SeekTextFormatter implements SeekBarLayoutView.ProgressFormatter {
    final CutToSeekbarHelper helper;

    SeekTextFormatter(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public String formatProgress(int process) {
        return helper.host.getProgressText(process);
    }
}
