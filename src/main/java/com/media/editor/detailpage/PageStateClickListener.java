/*
 * Routes clicks on page state views: the empty state forwards a click to the bottom send text
 * view, both error states reload through loadComments, and the login state does nothing.
 */
package com.media.editor.detailpage;

import com.media.editor.commonui.PageStateLayout;

class PageStateClickListener implements PageStateLayout.StateClickListener {
    final CommentListFragment fragment;

    PageStateClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyStateClick() {
        fragment.bottomSendTextView.performClick();
    }

    @Override
    public void onLoginStateClick() {
    }

    @Override
    public void onErrorServerStateClick() {
        fragment.loadComments();
    }

    @Override
    public void onErrorNetStateClick() {
        fragment.loadComments();
    }
}
