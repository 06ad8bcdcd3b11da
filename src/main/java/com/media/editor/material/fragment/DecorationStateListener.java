/*
 * Retry handling for the category page: both error states reload through loadData, while empty and
 * login clicks do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

/**
 * 页面状态监听实现
 */
class DecorationStateListener implements PageStateLayout.StateClickListener {
    final DecorationFragment fragment;

    DecorationStateListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each retry builds a new loader and starts a new request.
     */
    @Override
    public void onErrorNetStateClick() {
        // 重新加载数据
        fragment.loadData();
    }

    @Override
    public void onErrorServerStateClick() {
        // 重新加载数据
        fragment.loadData();
    }

    @Override
    public void onEmptyStateClick() {
        // 为空时不做操作
    }

    @Override
    public void onLoginStateClick() {
        // 登录状态不处理
    }
}
