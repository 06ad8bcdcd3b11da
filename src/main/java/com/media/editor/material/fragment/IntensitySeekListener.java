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
        // The value is only recorded while dragging; it is applied to the item on the next touch
        // start.
        dialog.currentFocusIntensity = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The previous drag's intensity is applied at the start of a new touch, not when tracking
        // stops.
        dialog.notifySelectionChanged();
        // 设置当前项强度
        dialog.selectedItem.setFocusIntensity(dialog.currentFocusIntensity);
    }
}
