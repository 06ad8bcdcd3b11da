/*
 * Feeds seek bar changes back to CutToSeekbarHelper and its host. Every change is stored as the
 * helper's progress, and releasing the thumb notifies the host and applies the selected adapter
 * item again with the host's frames.
 */
package com.media.editor.material;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CutToSeekbarHelper helper;

    SeekBarChangeListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        helper.progress = progress;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        helper.host.onStopTracking(seekBar);
        try {
            // A negative position means nothing is selected; errors are printed, not rethrown.
            if(helper.host.adapter.selectedPosition >= 0){
                helper.host.applySelection(helper.host.adapter.selectedPosition, helper.host.cutToFrames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
