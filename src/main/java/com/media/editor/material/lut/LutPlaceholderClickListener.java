/*
 * Empty click handler; registering it makes a view clickable, so taps on it are swallowed and
 * nothing happens.
 */
package com.media.editor.material.lut;

import android.view.View;

/**
 * 空白点击拦截器
 */
class LutPlaceholderClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    LutPlaceholderClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
