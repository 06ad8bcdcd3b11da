/*
 * Cancel-button handler for the subtitle edit dialog: hides the soft keyboard from the clicked
 * view, then dismisses without writing any text back.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

class SubtitleEditCancelListener implements View.OnClickListener {
    final SubtitleEditDialogFragment owner;

    SubtitleEditCancelListener(SubtitleEditDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardFromView(v);
        owner.dismiss();
    }
}
