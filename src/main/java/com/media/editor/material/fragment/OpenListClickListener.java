/*
 * Opens the official material list. It makes the list container visible, shows panelAdapter, and
 * records panelManager as the current panel.
 */
package com.media.editor.material.fragment;

import android.view.View;

class OpenListClickListener implements View.OnClickListener {
    final PipMaterialFragment owner;

    OpenListClickListener(PipMaterialFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.listContainer.setVisibility(View.VISIBLE);
        owner.panelAdapter.show();
        owner.currentPanel = owner.panelManager;
    }
}
