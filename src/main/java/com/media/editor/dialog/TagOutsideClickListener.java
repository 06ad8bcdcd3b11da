/*
 * Outside-area tap for TagDialog: tells the result listener it was cancelled and the dialog
 * listener it was dismissed, each only if set, then closes.
 */
package com.media.editor.dialog;

import android.view.View;

class TagOutsideClickListener implements View.OnClickListener {


    final TagDialog dialog;

    TagOutsideClickListener(TagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.resultListener != null) {
            dialog.resultListener.onCancel();
        }
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
       dialog.dismiss();
    }

}
