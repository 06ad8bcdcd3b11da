/*
 * Accepts the clipboard-link prompt: closes the dialog, puts the extracted link into the field and
 * starts parsing the full clipboard text kept in clipText.
 */
package com.media.editor.download;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final DownloadVideoFragment fragment;

    ConfirmClickListener(DownloadVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
        fragment. linkEditText.setText(fragment.extractUrl(fragment.clipText));
        fragment.startParse(fragment.clipText);
    }
}
