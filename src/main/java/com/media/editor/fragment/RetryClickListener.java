package com.media.editor.fragment;

import android.content.DialogInterface;

import com.media.editor.publish.PublishHelper;

/**
 * Action for the retry button of the publish error dialog. It closes the dialog and opens the home
 * tab without clearing editor state, while the ignore button clears that state first.
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final PublishErrorDialogTask task;

    RetryClickListener(PublishErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PublishHelper.openHomeTab();
    }
}
