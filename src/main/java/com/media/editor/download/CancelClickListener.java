/*
 * Closes the clipboard-link confirmation dialog without parsing anything when its negative button
 * is pressed.
 */
package com.media.editor.download;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DownloadVideoFragment fragment;

    CancelClickListener(DownloadVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
    }
}
