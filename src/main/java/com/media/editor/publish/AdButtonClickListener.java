/*
 * On click, forwards the tap to the fragment's firstMediaTagText so that view's own click handling
 * runs.
 */
package com.media.editor.publish;

import android.view.View;

class AdButtonClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    AdButtonClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.firstMediaTagText.performClick();
    }
}
