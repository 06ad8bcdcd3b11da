package com.media.editor.material.speed;

import android.text.TextUtils;

import com.media.editor.util.EditDialog;

/**
 * Custom target length typed in seconds: within the clip's allowed range it sets the speed that
 * gives that length and closes the input dialog; other input is ignored.
 */
class InputConfirmListener implements EditDialog.OnConfirmListener {
    final SpeedFragment fragment;

    InputConfirmListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int seconds;
        try {
            seconds = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (seconds <= 0 || seconds < fragment.minTargetDuration || seconds > fragment.maxTargetDuration) {
            return;
        }
        fragment.applyTargetDuration(seconds);
        fragment.inputDialog.dismiss();
    }
}
