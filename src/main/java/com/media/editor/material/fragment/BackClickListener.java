package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.base.BaseFragment;

/**
 * 美颜 / 变速页返回：关闭本页（onDestroy 里清理编辑状态）
 */
class BackClickListener implements View.OnClickListener {
    final FragmentVideoBeautify fragment;

    BackClickListener(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseFragment.popFragment(fragment);
    }
}
