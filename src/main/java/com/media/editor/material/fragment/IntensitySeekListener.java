package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarProgressHolder;

/**
 * 强度调节监听实现
 */
class IntensitySeekListener implements SeekBarProgressHolder.SeekChangeListener {
    final FragmentDialogFocusChange dialog;

    IntensitySeekListener(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is recorded while dragging and applied when the touch ends.
        dialog.currentFocusIntensity = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The current intensity is also applied at the start of a new touch.
        dialog.notifySelectionChanged();
        // 设置当前项强度
        dialog.selectedItem.setFocusIntensity(dialog.currentFocusIntensity);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dialog.selectedItem.setFocusIntensity(dialog.currentFocusIntensity);
        dialog.savedFocusIntensity = dialog.currentFocusIntensity;
        dialog.notifySelectionChanged();
    }
}
