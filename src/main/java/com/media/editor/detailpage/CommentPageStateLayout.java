/*
 * Page-state layout for the comment list whose server-error view gets a working retry button. The
 * button is wired only for the comment-specific error layout and only when a retry listener is
 * set; any other layout is returned as the base class built it.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;

public class CommentPageStateLayout extends PageStateLayout {
  public CommentPageStateLayout(Context context) {
    super(context);
  }

  public CommentPageStateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CommentPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected ViewGroup getErrorServerLayout() {
    ViewGroup serverLayout = super.getErrorServerLayout();
    if (errorServerLayoutId == R.layout.layout_comment_page_state_error_server && retryListener != null) {
      View restartTextView = serverLayout.findViewById(R.id.actionTextView);
      // A layout without the action view is returned unchanged.
      if (restartTextView != null) {
        restartTextView.setOnClickListener(new ErrorRetryListener(this));
      }
    }
    return serverLayout;
  }

    /** The page's retry callback, for the retry button's listener. */
    StateClickListener getNetStateClickListener() {
        return netStateClickListener;
    }
}
