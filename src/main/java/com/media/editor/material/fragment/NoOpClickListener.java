/*
 * Click listener whose handler does nothing; it keeps a fragment reference but never reads it.
 */
package com.media.editor.material.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BubbleEditFragment fragment;

    NoOpClickListener(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
