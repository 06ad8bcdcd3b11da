/*
 * Cancel button of MediaTagDialog: tells the result listener, if one is set, that the user
 * cancelled, then closes the dialog without reporting any tags.
 */
package com.media.editor.dialog;

import android.view.View;

class MediaTagCancelClickListener implements View.OnClickListener {


    final MediaTagDialog dialog;

    MediaTagCancelClickListener(MediaTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.resultListener != null) {
            dialog.resultListener.onCancel();
        }
        dialog.dismiss();
    }
}
