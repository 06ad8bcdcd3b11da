package com.media.editor.homepage;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.color.TabHelper;

/**
 * Tab listener: a() styles a tab as selected, b() as unselected, c() does nothing.
 */
class TabSelectionColorListener implements TabLayout.c {
    final MineFragment fragment;

    TabSelectionColorListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(TabLayout.Tab tab) {
        // The selected tab gets black text and a visible indicator; unselected gets grey text with
        // the indicator kept invisible, so layout does not shift.
        TabHelper.setTabTextColorBold(tab, "#000000", false);
        TabLayoutHelper.setIndicatorVisibility(tab, View.VISIBLE);
    }

    @Override
    public void b(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#777777", false);
        TabLayoutHelper.setIndicatorVisibility(tab, View.INVISIBLE);
    }

    @Override
    public void c(TabLayout.Tab tab) {
    }
}
