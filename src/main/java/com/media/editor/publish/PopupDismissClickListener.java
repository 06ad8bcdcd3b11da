/*
 * Dismisses cancelDialog, the same dialog that ComposeListener closes when an export completes.
 */
package com.media.editor.publish;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    PopupDismissClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.cancelDialog.dismiss();
    }
}
