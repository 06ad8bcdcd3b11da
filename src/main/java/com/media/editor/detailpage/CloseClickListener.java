/*
 * Click listener that forwards every click on its view to the owning DetailFragment's toggleLike
 * method.
 */
package com.media.editor.detailpage;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    CloseClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleLike();
    }
}
