/*
 * A click sends the input using the fragment's inputMode and replyTarget as they are at click
 * time, not when the listener was made.
 */
package com.media.editor.detailpage;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    RefreshClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendInput(fragment.inputMode, fragment.replyTarget);
    }
}
