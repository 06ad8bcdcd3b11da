/*
 * On click, taps the fragment's firstMediaTagText, so this view and AdButtonClickListener trigger
 * the same handling.
 */
package com.media.editor.publish;

import android.view.View;

class AdButtonProxyClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    AdButtonProxyClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.firstMediaTagText.performClick();
    }
}
