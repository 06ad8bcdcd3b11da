/*
 * Click listener with an empty handler; attaching it makes a view clickable while doing nothing on
 * click.
 */
package com.media.editor.publish;

import android.view.View;

/**
 * 目的：空的点击监听
 */
class EmptyClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    EmptyClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
