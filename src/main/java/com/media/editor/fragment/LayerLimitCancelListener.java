package com.media.editor.fragment;

import android.view.View;

/**
 * The layer-limit notice was cancelled: the dialog closes itself and is dropped, so the next
 * limit hit builds a new one.
 */
class LayerLimitCancelListener implements View.OnClickListener {
    final EditFragment fragment;

    LayerLimitCancelListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.layerLimitDialog = null;
    }
}
