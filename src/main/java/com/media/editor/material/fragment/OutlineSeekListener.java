/*
 * Forwards each thickness slider change, a value from 0 to the dialog's maximum of 10, to
 * previewOutlineSize when xunfeiSticker is set, or otherwise to applyOutlineSize on targetView;
 * touch start is ignored.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarProgressHolder;

class OutlineSeekListener implements SeekBarProgressHolder.SeekChangeListener {
    final OutlineDialogFragment owner;

    OutlineSeekListener(OutlineDialogFragment f) {
        this.owner = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.xunfeiSticker) {
            owner.previewOutlineSize(progress);
        } else {
            owner.applyOutlineSize(progress, owner.targetView);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
