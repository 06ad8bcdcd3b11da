package com.media.editor.material.audio;

import android.view.View;

/**
 * 网络错误页点击重试：隐藏错误页并重新请求分类
 */
class NetErrorRetryListener implements View.OnClickListener {
    final AudioSelectFragment fragment;

    NetErrorRetryListener(AudioSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        fragment.loadCategories();
    }
}
