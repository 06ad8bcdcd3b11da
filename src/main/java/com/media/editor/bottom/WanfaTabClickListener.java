/*
 * Selects the wanfa tab, index 0, on click; when MediaApplication.isOverSea() is true the click is
 * ignored.
 */
package com.media.editor.bottom;

import android.view.View;

import com.media.editor.MediaApplication;

class WanfaTabClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    WanfaTabClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()) {
            this.fragment.setSelectedTab(0, false);
        }
    }
}
