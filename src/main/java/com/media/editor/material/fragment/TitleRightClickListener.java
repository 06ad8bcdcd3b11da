/*
 * Click handler for the title bar's cancel button. It removes the whole decoration category
 * fragment through the navigator.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

/**
 * 标题栏按钮点击监听实现
 */
class TitleRightClickListener implements View.OnClickListener {
    final DecorationFragment fragment;

    TitleRightClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前fragment
        FragmentNavigator2.removeFragment(fragment);
    }
}
