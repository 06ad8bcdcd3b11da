/*
 * Applies the feather (blur radius) slider's value to the subtitle shadow of the dialog it was
 * built with. It reuses the dialog's cached shadowValue and sends it through the sticker callback
 * path when xunfeiSticker is set, or straight to the text view otherwise.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarProgressHolder;

/**
 * 羽化seek监听器
 */
class FeatherSeekListener implements SeekBarProgressHolder.SeekChangeListener {
    final FontProjectionDialogFragment dialog;

    FeatherSeekListener(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // shadowValue is normally rebuilt by the transparency and color listeners; this fallback
        // builds it from the current color and alpha when a feather drag comes first.
        if (TextUtils.isEmpty(dialog.shadowValue)) {
            dialog.shadowValue = dialog.buildShadowColor(dialog.shadowColor, dialog.alphaProgress, dialog.viewContent);
        }
        if (dialog.xunfeiSticker) {
            dialog.applyShadowToSticker(dialog.shadowValue, progress);
        } else {
            dialog.applyShadowStyle(dialog.shadowValue, progress, dialog.viewContent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

}
