/*
 * Routes seek bar progress in FontColorFragment to an alpha preview, for all selected stickers or
 * just the edited view.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarProgressHolder;

/**
 * 字体颜色透明度滑动条监听器
 */
class FontColorSeekBarListener implements SeekBarProgressHolder.SeekChangeListener {

    final FontColorFragment fragment;

    FontColorSeekBarListener(FontColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic progress changes are applied as well.
        if (fragment.isXunfeiSticker) {
            fragment.applyAlphaToAll(progress);
        } else {
            fragment.applyAlpha(progress, fragment.contentView);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
