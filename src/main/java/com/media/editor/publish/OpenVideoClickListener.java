/*
 * Click handler that opens a VideoPlayFragment on the composed file path held in pendingTitle,
 * read at click time.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.material.fragment.VideoPlayFragment;

/**
 * 目的：打开视频点击监听器
 */
class OpenVideoClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    OpenVideoClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.open(VideoPlayFragment.newInstance(fragment.pendingTitle), 0, 0, 0, 0);
    }
}
