/*
 * Back-key handler installed on each BaseDialogFragment dialog. A back press-down is consumed. On
 * release, if the owner allows dismiss on back, its dismiss listener is called with the dialog and
 * the key is passed on to the dialog by returning false; otherwise the release is consumed. Keys
 * other than back are passed through.
 */
package com.media.editor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final BaseDialogFragment owner;

    DialogKeyListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {

            } else if (action == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                if (owner.dismissOnBack) {
                    if (owner.dismissListener != null)
                        owner.dismissListener.onDismiss(owner.getDialog());
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
