/*
 * Click handler that shares the composed file at pendingTitle through the overseas share manager,
 * with results reported to the fragment's shareListener.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.overseashare.OverSeaShareManager;

/**
 * 目的：分享按钮点击监听器
 */
class ShareClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    ShareClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OverSeaShareManager.getInstance().shareByPath(fragment.getActivity(), fragment.pendingTitle, fragment.shareListener);
    }
}
