package com.media.editor.base;

import android.view.View;

/**
 * Empty listener; it exists so the root view is clickable and consumes taps.
 */
class DialogClickListener implements View.OnClickListener {

    final BaseDialogFragment owner;

    DialogClickListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click so it does not fall through.
    }
}
