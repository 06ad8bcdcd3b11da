package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Consumes clicks so they do not reach the views below.
 */
class EmptyClickListener implements View.OnClickListener {
    final Fragment_SplitScreen fragment;

    EmptyClickListener(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //ignore
    }
}
