package com.media.editor.base;

import android.view.View;

/**
 * Click listener on the root of a BaseDialogFragment2. Being clickable, the root takes the clicks
 * on the content, so they don't reach the dialog window (whose outside touches close it).
 */
class ContainerClickListener implements View.OnClickListener {

    final BaseDialogFragment2 fragment;

    ContainerClickListener(BaseDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taken here on purpose: the click belongs to the dialog content.
    }
}
