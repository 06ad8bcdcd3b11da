/*
 * Runnable that asks the comment list fragment to request its comment list again.
 */
package com.media.editor.detailpage;

class RefreshRunnable implements Runnable {
  RefreshRunnable(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  private final CommentListFragment fragment;

  @Override public void run() {
    fragment.requestCommentList();
  }
}
