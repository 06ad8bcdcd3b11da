package com.media.editor.material;

import android.view.View;

/**
 * Resets the fragment and closes its dialog.
 */
class ResetClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    ResetClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dealConfirmDo();
        // Confirming a zero-length transition goes on with the confirm; the dialog is dismissed after.
        fragment.confirmDialog.dismiss();
    }
}
