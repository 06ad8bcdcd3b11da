/*
 * When the downloading dialog is dismissed, cancels the FileDownloader stored in the owning
 * PipMaterialFragment's player field, if one has been set.
 */
package com.media.editor.material.fragment;

import com.media.editor.dialog.DownloadingDialog;

class DownloadDialogListener implements DownloadingDialog.OnDismissListener {
    final PipTitleBar owner;

    DownloadDialogListener(PipTitleBar titleBar) {
        owner = titleBar;
    }

    @Override
    public void onDismiss() {
        if (owner.owner.player != null) {
            owner.owner.player.cancel();
        }
    }
}
