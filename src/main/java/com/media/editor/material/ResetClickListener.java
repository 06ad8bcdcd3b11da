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
        fragment.reset();
        // The dialog is dismissed after the reset, so reset runs while it is still showing.
        fragment.dialog.dismiss();
    }
}
