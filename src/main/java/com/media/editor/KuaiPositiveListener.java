package com.media.editor;

import android.view.View;

import com.media.editor.util.ConfirmDialog2;

/**
 * "Open" on the dialog about a shared video id: opens the video's detail page.
 */
class KuaiPositiveListener implements View.OnClickListener {
    final MainActivity activity;
    final ConfirmDialog2 dialog;
    final String id;

    KuaiPositiveListener(MainActivity activity, ConfirmDialog2 dialog, String id) {
        this.activity = activity;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MediaApplication.kuaiAnHaoId = null;
        activity.openVideoDetail(id);
    }
}
