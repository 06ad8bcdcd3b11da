package com.media.editor.material.fragment;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.color.TabHelper;

/**
 * Sticker classify tabs: the selected tab's title is white, the others dimmed.
 */
class TabStyleSelectListener implements TabLayout.OnTabSelectedListener {
    final StickerClassifyFragment fragment;

    TabStyleSelectListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabHelper.setTabTextColor(tab, "#FFFFFF");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabHelper.setTabTextColor(tab, "#8CFFFFFF");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
