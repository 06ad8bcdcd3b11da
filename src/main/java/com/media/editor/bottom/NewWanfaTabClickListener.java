/*
 * Selects the wanfa tab with index 11, the value NewBottomBarFragment highlights wanfa for, not
 * the 0 used by BottomBarFragment.
 */
package com.media.editor.bottom;

import android.view.View;

class NewWanfaTabClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    NewWanfaTabClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.setSelectedTab(11, false);
    }
}
