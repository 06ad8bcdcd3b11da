/*
 * Forwards a click to the bottom bar fragment as setSelectedTab with index 3 and false as the
 * second argument.
 */
package com.media.editor.bottom;

import android.view.View;

/**
 * 点击后选中第 3 个标签页
 */
class TabSelectClickListener implements View.OnClickListener {
    final NewBottomBarFragment fragment;

    TabSelectClickListener(NewBottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setSelectedTab(3, false);
    }
}
