/*
 * Passes slider movements on to the independent seek page's callback; because fromUser is ignored,
 * changes made in code are reported too.
 */
package com.media.editor.material.newlut;

import android.widget.SeekBar;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final IndependentSeekFragment fragment;

    ProgressChangeListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no callback the progress is not stored either, so currentProgress keeps its old
        // value and confirm would send that older value.
        if (fragment.callback == null) {
            return;
        }
        fragment.currentProgress = progress;
        fragment.callback.onSeekChanged(
                fragment.itemIndex, progress, seekBar.getMax(), fragment.selectAll
        );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
