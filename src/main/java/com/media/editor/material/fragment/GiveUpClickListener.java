/*
 * Click handler for the confirm dialog's give-up button; like the cancel button, it only dismisses
 * the dialog.
 */
package com.media.editor.material.fragment;

import android.view.View;

class GiveUpClickListener implements View.OnClickListener {

    final PipMaterialFragment2 fragment;

    GiveUpClickListener(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
    }
}
