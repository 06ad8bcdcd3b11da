/*
 * Back-key handler for TextInputDialog. On the key-down of Back it hides the keyboard, dismisses
 * the dialog's Dialog and returns true so the default back handling does not also run. The key-up
 * and all other keys return false.
 */
package com.media.editor.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TextInputKeyListener implements DialogInterface.OnKeyListener {

    final TextInputDialog dialog;

    TextInputKeyListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if ((i == KeyEvent.KEYCODE_BACK) &&
                (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            dialog.hideKeyboard();
            dialog.dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
