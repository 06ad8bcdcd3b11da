/*
 * Selects the find tab, index 1, on click, except when MediaApplication.isOverSea() is true, where
 * the click has no effect.
 */
package com.media.editor.bottom;

import android.view.View;

import com.media.editor.MediaApplication;

class FindTabClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    FindTabClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()) {
            this.fragment.setSelectedTab(1, false);
        }
    }
}
