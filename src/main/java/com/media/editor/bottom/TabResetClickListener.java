/*
 * Forwards a click on its view to addMore on the NewBottomBarFragment given at construction.
 */
package com.media.editor.bottom;

import android.view.View;

class TabResetClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    TabResetClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addMore();
    }
}
