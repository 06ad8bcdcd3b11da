/*
 * Restyles tabs as the selection moves: a selected tab gets black text with its indicator visible,
 * and an unselected one grey text with its indicator invisible. Reselecting a tab changes nothing.
 */
package com.media.editor.homepage;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.color.TabHelper;

/**
 * Tab listener: onTabSelected styles a tab as selected, onTabUnselected as unselected,
 * onTabReselected does nothing.
 */
class TabSelectionColorListener implements TabLayout.OnTabSelectedListener {
    final MineFragment fragment;

    TabSelectionColorListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both callbacks pass false as the last argument, so only the colour string and the
        // indicator visibility tell the two states apart.
        TabHelper.setTabTextColorBold(tab, "#000000", false);
        TabLayoutHelper.setIndicatorVisibility(tab, View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#777777", false);
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does not shift
        // when the selection changes.
        TabLayoutHelper.setIndicatorVisibility(tab, View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
