/*
 * Handles cancelling a material page's loading overlay: it hides the overlay and cancels the
 * shared downloader if one exists.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

/**
 * 加载取消监听实现
 */
class LoadingCancelListener implements PageStateLayout.LoadingCancelCallback {
    final DecorationMaterialFragment fragment;

    LoadingCancelListener(DecorationMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // 取消加载状态
        fragment.pageStateLayout.hideLoading();
        // 中止下载
        if (fragment.downloader != null) {
            // The downloader is null until the first download, so nothing is cancelled before
            // then.
            fragment.downloader.cancel();
        }
    }
}
