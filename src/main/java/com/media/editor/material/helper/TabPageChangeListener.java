package com.media.editor.material.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.color.TabHelper;

/**
 * Keeps the custom tab views of TabLayoutHelper in step with the pager: the selected page's tab
 * gets the selected colour, bold text and its indicator; every other tab the normal colour.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final TabLayoutHelper helper;
    final TabLayout tabLayout;
    final String selectTextColor;
    final String normalTextColor;

    TabPageChangeListener(TabLayoutHelper helper, TabLayout tabLayout, String selectTextColor, String normalTextColor) {
        this.helper = helper;
        this.tabLayout = tabLayout;
        this.selectTextColor = selectTextColor;
        this.normalTextColor = normalTextColor;
    }

    @Override
    public void onPageSelected(int position) {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            boolean selected = i == position;
            TabHelper.setTabTextColorBold(tab, selected ? selectTextColor : normalTextColor, selected);
            TabLayoutHelper.setIndicatorVisibility(tab, selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
