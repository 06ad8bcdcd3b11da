/*
 * Click handler for the panel's root layout. Its onClick is empty, so it only claims taps on the
 * root without doing anything.
 */
package com.media.editor.record;

import android.view.View;

class BeautyRootClickListener implements View.OnClickListener {
    final BeautyDialogFragment owner;

    BeautyRootClickListener(BeautyDialogFragment beautyDialogFragment) {
        this.owner = beautyDialogFragment;
    }

    @Override
    public void onClick(View v) {

    }
}
