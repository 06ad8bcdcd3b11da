package com.media.editor.material.fragment;

import android.widget.SeekBar;

/**
 * 焦点变换强度滑杆：松手时把强度写入当前项并通知
 */
class FocusChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FragmentFocusChange fragment;

    FocusChangeSeekBarListener(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a selected item (nothing clicked yet) the value has nothing to apply to.
        if (fragment.selectedItem == null) {
            return;
        }
        int progress = seekBar.getProgress();
        fragment.selectedItem.setFocusIntensity(progress);
        fragment.savedFocusIntensity = progress;
        fragment.notifySelectionChanged();
    }
}
