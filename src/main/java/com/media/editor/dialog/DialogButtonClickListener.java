/*
 * Click handler for the ShareDouyinDialog OK button. It dismisses the dialog, then runs the stored
 * action. The listener must be non-null, because it is called without a check after the dialog has
 * closed.
 */
package com.media.editor.dialog;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final ShareDouyinDialog dialog;
    final ShareDouyinDialog.OnActionListener listener;

    DialogButtonClickListener(ShareDouyinDialog shareDouyinDialog, ShareDouyinDialog.OnActionListener onActionListener) {
        this.dialog = shareDouyinDialog;
        this.listener = onActionListener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.listener.onAction();
    }
}
