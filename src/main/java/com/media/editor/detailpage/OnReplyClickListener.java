/*
 * On click, tells the fragment's listener, if one is set, that the panel was dismissed; nothing
 * else happens.
 */
package com.media.editor.detailpage;

import android.view.View;

/**
 * 评论列表点击回复按钮监听器
 */
class OnReplyClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    OnReplyClickListener(CommentListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onPanelDismissed();
        }
    }
}
