/*
 * Routes the keyboard's Done action to SubtitleEditDialog.confirmInput and ignores all other
 * actions. It returns false in every case, so no action is reported as consumed.
 */
package com.media.editor.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubtitleEditorActionListener implements TextView.OnEditorActionListener {

    final SubtitleEditDialog dialog;

    SubtitleEditorActionListener(SubtitleEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            dialog.confirmInput();
        }
        return false;
    }
}
