/*
 * Click handler for the dialog's confirm button. It marks the host banner closed, hides its item
 * view, and calls the close listener if one is set. It then dismisses the dialog.
 */
package com.media.editor.homepage;

import android.view.View;

/**
 * 关闭按钮点击弹窗，确定按钮将会关闭此视图
 */
class AdDialogConfirmListener implements View.OnClickListener {
    final BannerController host;

    AdDialogConfirmListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the view is hidden and the listener runs, so isClosed() already
        // returns true inside onClose.
        host.closed = true;
        if (host.itemView != null) {
            host.itemView.setVisibility(View.GONE);
        }
        if (host.closeListener != null) {
            host.closeListener.onClose();
        }
        host.adDialog.dismiss();
    }
}
