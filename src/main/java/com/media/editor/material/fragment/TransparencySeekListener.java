/*
 * Transparency slider handler that stores the new progress as alphaProgress and rebuilds
 * shadowValue from it, the current shadowColor and the font's alpha. It redraws with the feather
 * slider's radius; for example, progress 50 and feather 4 give alpha 127 and a shadow of 4 ×
 * density pixels.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarProgressHolder;

/**
 * 透明度seek监听器
 */
class TransparencySeekListener implements SeekBarProgressHolder.SeekChangeListener {
    final FontProjectionDialogFragment dialog;

    TransparencySeekListener(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.alphaProgress = progress;
        int radius = dialog.featherSeekBar.getProgress();
        dialog.shadowValue = dialog.buildShadowColor(dialog.shadowColor, dialog.alphaProgress, dialog.viewContent);
        if (dialog.xunfeiSticker) {
            //科大讯飞的字幕通过贴纸回调应用阴影
            dialog.applyShadowToSticker(dialog.shadowValue, radius);
        } else {
            dialog.applyShadowStyle(dialog.shadowValue, radius, dialog.viewContent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

}
