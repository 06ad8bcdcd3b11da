/*
 * Cancel-button handler for the upload retry dialog. It dismisses the presenter's stored dialog
 * and does not restart the upload.
 */
package com.media.editor.helper;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VideoUploadPresenter presenter;

    CancelClickListener(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.dialog.dismiss();
    }
}
