package com.media.editor.material;

import android.view.View;

/**
 * Toggles the fragment and closes its dialog.
 */
class ToggleClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    ToggleClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggle(true);
        // The dialog is dismissed after the toggle, so toggle runs while it is still showing.
        fragment.dialog.dismiss();
    }
}
