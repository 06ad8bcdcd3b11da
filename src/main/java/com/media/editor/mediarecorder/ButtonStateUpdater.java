/*
 * Switches the recorder screen's controls between a usable look and a dimmed, locked look, based
 * on the fragment's recordState. It runs as a Runnable posted to the main looper and reads and
 * writes the fragment's package-private view fields directly. While a countdown is waiting or a
 * recording is running, the audio, settings, folder, orientation and floating-window controls are
 * disabled and drawn at 10% alpha. In any other state they are re-enabled at full alpha.
 */
package com.media.editor.mediarecorder;

import android.graphics.Color;

import com.media.editor.R;

class ButtonStateUpdater implements Runnable {
    final MediaRecordFragment fragment;

    ButtonStateUpdater(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Read once per run, so both branches pick the checkbox image from the same stored
        // floating-window setting.
        boolean floatingOpen = MediaRecorderConfig.isRecordFloating();
        // Any state other than waiting or recording restores the controls and returns early.
        if (fragment.recordState != MediaRecordFragment.STATE_WAITING && fragment.recordState != MediaRecordFragment.STATE_RECORDING) {
            fragment.audioLabel.setAlpha(1.0f);
            // updateAudioUi(false) shows a still microphone frame, so a running wave animation is
            // replaced rather than resumed.
            fragment.updateAudioUi(false);
            fragment.audioIcon.setAlpha(1.0f);
            fragment.audioWaveView.setAlpha(1.0f);
            fragment.audioFrame.setEnabled(true);
            fragment.settingButton.setAlpha(1.0f);
            fragment.settingButton.setEnabled(true);
            fragment.folderButton.setAlpha(1.0f);
            fragment.folderButton.setEnabled(true);
            fragment.oriFrame.setBackgroundResource(R.drawable.media_recorder_ori_bg);
            fragment.horizontalOriLabel.setEnabled(true);
            fragment.verticalOriLabel.setEnabled(true);
            // oriSwitched is true while vertical is selected, so the unselected label gets
            // half-transparent #80FFFFFF and the selected one solid white.
            fragment.horizontalOriLabel.setTextColor(fragment.oriSwitched ? Color.parseColor("#80FFFFFF") : Color.parseColor("#FFFFFF"));
            fragment.verticalOriLabel.setTextColor(fragment.oriSwitched ? Color.parseColor("#FFFFFF") : Color.parseColor("#80FFFFFF"));
            fragment.floatingLabel.setAlpha(1.0f);
            // With floating on, the "on" image is put back. With it off, only the alpha is raised,
            // and the checkbox keeps whatever image it already holds.
            if (floatingOpen) {
                fragment.floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_on);
            } else {
                fragment.floatingCheckbox.setAlpha(1.0f);
            }
            fragment.floatingCheckbox.setEnabled(true);
            fragment.oriSelectImage.setImageResource(R.drawable.media_recorder_ori_select_bg_enable);
            fragment.audioFrame.setBackgroundResource(R.drawable.media_recorder_ori_bg);
            return;
        }
        fragment.audioLabel.setAlpha(0.1f);
        fragment.audioIcon.setAlpha(0.1f);
        fragment.audioWaveView.setAlpha(0.1f);
        fragment.audioFrame.setEnabled(false);
        fragment.settingButton.setAlpha(0.1f);
        fragment.settingButton.setEnabled(false);
        fragment.folderButton.setAlpha(0.1f);
        fragment.folderButton.setEnabled(false);
        fragment.oriFrame.setBackgroundResource(R.drawable.media_recorder_ori_bg_un);
        fragment.horizontalOriLabel.setEnabled(false);
        fragment.verticalOriLabel.setEnabled(false);
        // Disabled labels use two dark greys, and which label gets which follows oriSwitched in
        // the same way as the enabled colors.
        fragment.horizontalOriLabel.setTextColor(fragment.oriSwitched ? Color.parseColor("#323234") : Color.parseColor("#38383A"));
        fragment.verticalOriLabel.setTextColor(fragment.oriSwitched ? Color.parseColor("#38383A") : Color.parseColor("#323234"));
        fragment.floatingLabel.setAlpha(0.1f);
        // The floating-on case swaps to a grey image instead of lowering the alpha, mirroring the
        // enabled branch.
        if (floatingOpen) {
            fragment.floatingCheckbox.setImageResource(R.drawable.home_create_function_screencap_on_gray);
        } else {
            fragment.floatingCheckbox.setAlpha(0.1f);
        }
        fragment.floatingCheckbox.setEnabled(false);
        fragment.oriSelectImage.setImageResource(R.drawable.media_recorder_ori_select_bg_unenable);
        fragment.audioFrame.setBackgroundResource(R.drawable.media_recorder_ori_bg_un);
    }
}
