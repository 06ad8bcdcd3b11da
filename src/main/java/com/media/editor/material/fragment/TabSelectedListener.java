/*
 * Keeps tab styling in step with selection: the selected tab gets bold white text and a visible
 * indicator, and other tabs get partly transparent white text without bold.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.color.TabHelper;

/**
 * 标签选择监听实现
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final DecorationFragment fragment;

    TabSelectedListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 选中状态样式
        TabHelper.setTabTextColorBold(tab, "#FFFFFF", true);
        // 显示指示器
        fragment.tabStyler.setIndicatorVisibility(tab, View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // 未选中状态样式
        TabHelper.setTabTextColorBold(tab, "#80FFFFFF", false);
        // 隐藏指示器
        fragment.tabStyler.setIndicatorVisibility(tab, View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // 已经选中的标签被重新选中时不处理
    }
}
