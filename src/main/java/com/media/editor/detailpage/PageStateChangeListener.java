/*
 * Enables the bottom send text view only for page states 0 and -4, and disables it for every other
 * state.
 */
package com.media.editor.detailpage;

import com.media.editor.commonui.PageStateLayout;

class PageStateChangeListener implements PageStateLayout.OnStateChangeListener {
    final CommentListFragment fragment;

    PageStateChangeListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 0 || state == -4) {
            fragment.bottomSendTextView.setEnabled(true);
        } else {
            fragment.bottomSendTextView.setEnabled(false);
        }
    }
}
