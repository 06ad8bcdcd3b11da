/*
 * Closes the layer limit dialog when its button is clicked and clears the fragment's reference to
 * it.
 */
package com.media.editor.fragment;

import android.view.View;

/**
 * dismiss dialog点击监听事件
 */
 class DismissDialogClickListener implements View.OnClickListener {

    final EditFragment fragment;

    DismissDialogClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.layerLimitDialog.dismiss();
        // Nulling the field after dismiss means later code that checks layerLimitDialog sees that
        // no dialog is open.
        fragment.layerLimitDialog = null;
    }
}
