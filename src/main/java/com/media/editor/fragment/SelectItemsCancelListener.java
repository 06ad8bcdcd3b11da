/*
 * When the loading dialog is cancelled, stops the owner's image conversion through cancelGen. If
 * no converter exists, cancelling does nothing here.
 */
package com.media.editor.fragment;

import com.media.editor.dialog.LoadingDialog;

class SelectItemsCancelListener implements LoadingDialog.CancelCallback {
    final Fragment_SelectItems owner;

    SelectItemsCancelListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCancel() {
        if (owner.imageConverter != null) {
            owner.imageConverter.cancelGen();
        }
    }
}
