/*
 * Retry-button handler for the upload-failure dialog: dismisses the dialog, then calls startUpload
 * again with the presenter's stored upload settings.
 */
package com.media.editor.helper;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final VideoUploadPresenter presenter;

    RetryClickListener(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.dialog.dismiss();
        presenter.startUpload();
    }
}
