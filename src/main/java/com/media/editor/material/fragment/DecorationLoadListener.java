/*
 * Receives the category load result: on success it hands the list to applyDecorations, and on
 * failure it shows an error view.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.callback.DecorationLoadCallback;

import java.util.List;

/**
 * 素材加载回调实现
 */
class DecorationLoadListener implements DecorationLoadCallback {
    final DecorationFragment fragment;

    DecorationLoadListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<DecorationBean> list) {
        // A result that arrives after the fragment has been detached is dropped.
        if (fragment.context == null || fragment.getActivity() == null) {
            return;
        }
        fragment.applyDecorations(list);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // 根据错误类型显示不同的错误状态
        if (errorCode == -1) {
            // Error code -1 shows the network error state, and any other code shows the server
            // error state; both retry through DecorationStateListener.
            fragment.pageStateLayout.showNetErrorState();
        } else {
            fragment.pageStateLayout.showServerErrorState();
        }
    }
}
