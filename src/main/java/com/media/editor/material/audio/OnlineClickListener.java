package com.media.editor.material.audio;

import android.view.View;

/**
 * “在线”按钮：显示分类页并通知子类切到了在线页
 */
class OnlineClickListener implements View.OnClickListener {
    final AudioSelectFragment fragment;

    OnlineClickListener(AudioSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showViewPagerTabs();
        fragment.onTabSelected();
    }
}
