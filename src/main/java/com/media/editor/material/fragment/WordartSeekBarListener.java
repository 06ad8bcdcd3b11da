/*
 * Transparency bar listener. On a user drag it stores the progress, rebuilds shadowHex from the
 * selected color and previews the shadow with the feather bar's current value.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class WordartSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final WordartStyleFragment owner;

    WordartSeekBarListener(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored, so they neither alter shadowAlphaProgress nor
        // reapply the shadow.
        if (fromUser) {
            owner.shadowAlphaProgress = progress;
            int currentFeather = owner.featherSeekBar.getSeekBarProgress();
            owner.shadowHex = owner.buildShadowColor(owner.selectedColor, owner.shadowAlphaProgress, owner.viewContent);
            // featherHidden selects the deferred path, with the same split as in
            // WordartColorListener.
            if (owner.featherHidden) {
                owner.applyShadowDeferred(owner.shadowHex, currentFeather);
            } else {
                owner.previewShadow(owner.shadowHex, currentFeather, owner.viewContent);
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
