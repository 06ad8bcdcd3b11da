/*
 * Styles the classify fragment's tabs as the selection moves: a selected tab gets #FFFFFF text
 * with the flag true and a visible indicator, an unselected one gets #8CFFFFFF text with the flag
 * false and an invisible indicator. These are the same two colors UpdateDecorateListRunnable
 * passes to setupTabs.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.color.TabHelper;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final PipMaterialClassifyFragment owner;

    TabSelectionListener(PipMaterialClassifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#FFFFFF", true);
        owner.tabHelper.setIndicatorVisibility(tab, View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#8CFFFFFF", false);
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not change size
        // when selection moves.
        owner.tabHelper.setIndicatorVisibility(tab, View.INVISIBLE);
    }
}
