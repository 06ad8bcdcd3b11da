/*
 * Once the user confirms, passes the item's id to BaseHttp.postIdSign and hands the reply to
 * DeleteResponseCallback, which reaches the adapter through parent.
 */
package com.media.editor.pc;

import com.media.editor.http.BaseHttp;

class DeleteDialogListener implements DeleteConfirmDialog.ClickCallback {

    final DeleteClickListener parent;

    DeleteDialogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override public void onClick() {
        BaseHttp.postIdSign(parent.adapter.context, parent.data.id,
            new DeleteResponseCallback(this));
    }
}
