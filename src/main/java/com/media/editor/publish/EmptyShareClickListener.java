/*
 * Share click listener with an empty handler, so a view given it reacts to clicks with no action.
 */
package com.media.editor.publish;

import android.view.View;

/**
 * 目的：空的分享点击监听
 */
class EmptyShareClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    EmptyShareClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
