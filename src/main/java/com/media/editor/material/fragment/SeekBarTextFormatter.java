/*
 * Builds the seek bar label. With no selection (negative selectedPosition) or no currentSetting,
 * it shows the raw progress; otherwise it shows the setting's float ratio string for that
 * progress.
 */
package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

/**
 * seekbar自定义参数显示
 */
class SeekBarTextFormatter implements SeekBarLayoutView.ProgressFormatter{
    final FrameAdjustDialogFragment owner;

    SeekBarTextFormatter(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    @Override
    public String formatProgress(int i) {
        if (owner.selectedPosition < 0 || owner.currentSetting == null) {
            return "" + i;
        }
        return "" + owner.currentSetting.getFloatRadioStrByProcess(i);
    }
}
