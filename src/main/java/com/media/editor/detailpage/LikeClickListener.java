/*
 * A click on the attached view opens the fragment's flow send input through openFlowSend.
 */
package com.media.editor.detailpage;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    LikeClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFlowSend();
    }
}
