/*
 * Restyles classify tabs as the selection moves: the selected tab gets bold white text and a
 * visible indicator, and the tab being left gets non-bold translucent white text and an invisible
 * indicator.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.color.TabHelper;

/**
 * 标签切换监听
 */
class ClassifyTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FragmentSubtitleClassify classify;

    ClassifyTabSelectedListener(FragmentSubtitleClassify classify) {
        this.classify = classify;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#FFFFFF", true);
        classify.pageHelper.setIndicatorVisibility(tab, View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabHelper.setTabTextColorBold(tab, "#8CFFFFFF", false);
        classify.pageHelper.setIndicatorVisibility(tab, View.INVISIBLE);
        // Only the tab being left notifies the subtitle fragments, with false; reselecting the
        // current tab changes nothing.
        classify.notifySubtitleFragments(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
