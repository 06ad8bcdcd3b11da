/*
 * Click handler that does nothing; setting it on a view makes the view clickable, so taps on it
 * are consumed with no action.
 */
package com.media.editor.material.lut;

import android.view.View;

/**
 * 空白点击拦截器
 */
class LutEmptyClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    LutEmptyClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
