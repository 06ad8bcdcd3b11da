package com.media.editor.material.speed;

import android.widget.CompoundButton;

import com.media.editor.material.helper.ReversePlayHelper;

/**
 * The reverse switch: a change that differs from the clip's state reverses the clip (or restores
 * the original) through ReversePlayHelper; when that ends the switch shows the clip's real state.
 */
class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SpeedFragment fragment;

    ReverseCheckListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == ReversePlayHelper.isReversed(fragment.clipIndex)) {
            return;
        }
        fragment.reverseHelper.applyReverse(fragment, fragment.clipIndex, fragment.speed, new ReversePlayHelper.ReverseTaskListener() {
            @Override
            public void onStart(boolean success) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(boolean success) {
                showRealState();
            }

            @Override
            public void onCancel() {
                showRealState();
            }
        });
    }

    private void showRealState() {
        if (fragment.reverseCheckBox == null) {
            return;
        }
        fragment.reverseCheckBox.post(new Runnable() {
            @Override
            public void run() {
                fragment.reverseCheckBox.setOnCheckedChangeListener(null);
                fragment.reverseCheckBox.setChecked(ReversePlayHelper.isReversed(fragment.clipIndex));
                fragment.reverseCheckBox.setOnCheckedChangeListener(ReverseCheckListener.this);
                fragment.updateDurationText();
            }
        });
    }
}
