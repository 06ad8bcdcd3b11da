/*
 * Click handler for the confirm dialog's cancel button; it only dismisses confirmDialog, which
 * must already exist.
 */
package com.media.editor.material.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PipMaterialFragment2 fragment;

    CancelClickListener(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
    }
}
