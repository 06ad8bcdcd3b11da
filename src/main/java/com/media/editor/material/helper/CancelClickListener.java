/*
 * Handles the negative button of the subtitle delete dialog by only dismissing it, so the clip's
 * subtitle ids and stickers stay untouched.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.util.MessageDialog;

/**
 * Cancel按钮点击监听
 */
class CancelClickListener implements View.OnClickListener {
    final SubtitleTransferHelper subtitleHelper;
    final MessageDialog dialog;

    CancelClickListener(SubtitleTransferHelper subtitleHelper, MessageDialog dialog) {
        this.subtitleHelper = subtitleHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
