/*
 * Selects the my tab, index 3, on click; when MediaApplication.isOverSea() reports overseas, the
 * click is dropped.
 */
package com.media.editor.bottom;

import android.view.View;

import com.media.editor.MediaApplication;

class MyTabClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    MyTabClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()) {
            this.fragment.setSelectedTab(3, false);
        }
    }
}
