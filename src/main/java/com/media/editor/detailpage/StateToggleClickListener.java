/*
 * Click listener that switches the owning DetailFragment to page index 1 whenever its view is
 * clicked.
 */
package com.media.editor.detailpage;

import android.view.View;

class StateToggleClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    StateToggleClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPage(1);
    }
}
