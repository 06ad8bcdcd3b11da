/*
 * Selects the draft tab, index 2, on click; when MediaApplication.isOverSea() is true the click is
 * ignored and nothing changes.
 */
package com.media.editor.bottom;

import android.view.View;

import com.media.editor.MediaApplication;

class DraftTabClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    DraftTabClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()) {
            this.fragment.setSelectedTab(2, false);
        }
    }
}
