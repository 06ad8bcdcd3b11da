/*
 * Drives the seek bar of an InflexionDialogFragment. Each progress change refreshes the owner's
 * label, and releasing the bar passes the owner's current speed, not the raw progress, to
 * contentView's setSelectItem_out and setInflexionToMlt.
 */
package com.media.editor.material;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final InflexionDialogFragment owner;

    ProgressSeekListener(InflexionDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.updateLabel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.contentView.setSelectItem_out(owner.speed);
        owner.contentView.setInflexionToMlt(owner.speed);
    }
}
