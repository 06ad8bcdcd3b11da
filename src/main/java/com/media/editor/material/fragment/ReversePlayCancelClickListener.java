/*
 * Cancel button of the reverse dialog. Dismissing removes the fragment, and its onDestroy then
 * stops the reverse recording.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ReversePlayCancelClickListener implements View.OnClickListener {
    final ReversePlayDialogFragment fragment;

    ReversePlayCancelClickListener(ReversePlayDialogFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();

    }
}
