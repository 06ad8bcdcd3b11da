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
        fragment.isActive = true;
        // Cancel keeps the panel open and active so the length can be changed; only the dialog closes.
        fragment.confirmDialog.dismiss();
    }
}
