/*
 * Key listener for the subtitle edit dialog that consumes the back key, so back does not close the
 * dialog; other keys are passed on.
 */
package com.media.editor.material.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubtitleEditKeyListener implements DialogInterface.OnKeyListener {
    final SubtitleEditDialogFragment owner;

    SubtitleEditKeyListener(SubtitleEditDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
