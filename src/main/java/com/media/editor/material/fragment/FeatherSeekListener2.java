/*
 * Reacts to feather slider drags, and only to changes made by the user. If no alpha-prefixed color
 * string exists yet, one is built from the selected color and alpha progress. When featherHidden
 * is set the shadow goes through applyShadowDeferred; otherwise it is previewed directly on the
 * text view.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.widget.SeekBar;

class FeatherSeekListener2 implements SeekBar.OnSeekBarChangeListener {
    final WordartStyleFragment fragment;

    FeatherSeekListener2(WordartStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (TextUtils.isEmpty(fragment.shadowHex))
                fragment.shadowHex = fragment.buildShadowColor(fragment.selectedColor, fragment.shadowAlphaProgress, fragment.viewContent);
            if (fragment.featherHidden) {
                // Progress here is the raw feather value, 0..featherMax, because the fragment sets
                // the bar's maximum to featherMax.
                fragment.applyShadowDeferred(fragment.shadowHex, progress);
            } else {
                fragment.previewShadow(fragment.shadowHex, progress,fragment.viewContent);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
