/*
 * Selects index 2, the draft tab, on every click, with no overseas check.
 */
package com.media.editor.bottom;

import android.view.View;

class NewDraftTabClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    NewDraftTabClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.setSelectedTab(2, false);
    }
}
