/*
 * Does nothing on click; installing it is what makes the bar's root view clickable, so it absorbs
 * taps.
 */
package com.media.editor.bottom;

import android.view.View;

class BottomBarRootClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    BottomBarRootClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
