/*
 * Resumes sending after a login check: only when login succeeds and the tag is
 * CommentListFragment.TAG, compared by reference, does it send the input for the stored position
 * and comment; it returns true in every case.
 */
package com.media.editor.detailpage;

import com.solradex.wukongtv.account.AccountManager;

/**
 * 评论登录检测回调
 */
class CommentCheckCallback implements AccountManager.PendingCallback {
    final DiscussItemCommentAndReplyCommon comment;
    final int position;
    final CommentListFragment fragment;

    CommentCheckCallback(CommentListFragment f, int pos, DiscussItemCommentAndReplyCommon c) {
        fragment = f;
        position = pos;
        comment = c;
    }

    @Override
    public boolean onLoginResult(boolean isLogin, Object tag) {
        if (isLogin && CommentListFragment.TAG == tag) {
            fragment.sendInput(position, comment);
        }
        return true;
    }
}
