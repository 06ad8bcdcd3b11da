/*
 * Selects index 1, the find tab, on every click, with no overseas check.
 */
package com.media.editor.bottom;

import android.view.View;

class NewFindTabClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    NewFindTabClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.setSelectedTab(1, false);
    }
}
