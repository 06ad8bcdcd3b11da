/*
 * Action for the ignore button of the publish error dialog. It clears all state held by the shared
 * EditorController, closes the dialog, and opens the home tab.
 */
package com.media.editor.fragment;

import android.content.DialogInterface;

import com.media.editor.publish.PublishHelper;
import com.media.editor.video.EditorController;

class ClearAllClickListener implements DialogInterface.OnClickListener {

    final PublishErrorDialogTask task;

    ClearAllClickListener(PublishErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditorController.getInstance().clearAll();
        dialog.dismiss();
        PublishHelper.openHomeTab();
    }
}
