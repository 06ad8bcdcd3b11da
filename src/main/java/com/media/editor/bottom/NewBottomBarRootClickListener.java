/*
 * Empty click handler whose only effect is to make the new bar's root clickable, so it absorbs
 * taps on its background.
 */
package com.media.editor.bottom;

import android.view.View;

class NewBottomBarRootClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    NewBottomBarRootClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
