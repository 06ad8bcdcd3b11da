/*
 * State view for the show-more-replies row: the text and arrow icon follow the state value. Only a
 * loading layout is provided; the empty, error and login layouts return null. The text and icon
 * views are bound in onFinishInflate, so showStateView must not run before inflation completes.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.util.ResourceUtil;

public class ReplyOperatePageStateLayout extends PageStateLayout {
  public ReplyOperatePageStateLayout(Context context) {
    super(context);
  }

  public ReplyOperatePageStateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ReplyOperatePageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TextView  replyOperateText;
  public ImageView replyOperateIcon;

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // contentView comes from the base class and must contain both views, or later state changes
    // hit null.
    replyOperateText = (TextView) contentView.findViewById(R.id.tv_reply_operate);
    replyOperateIcon = (ImageView) contentView.findViewById(R.id.iv_reply_operate);
  }

  @Override
  protected View showStateView(int state) {
    // States -1, -2 and 0 show the show-more text with the arrow at 0 degrees, and -4 shows the
    // pick-up text with the arrow at -180. Any other state keeps the current text and icon; the
    // base class then switches views.
    switch (state) {
      case -1:
        replyOperateText.setText(ResourceUtil.getString(R.string.show_more_reply));
        rotateIconDown();
        break;
      case -2:
        replyOperateText.setText(ResourceUtil.getString(R.string.show_more_reply));
        rotateIconDown();
        break;
      case 0:
        replyOperateText.setText(ResourceUtil.getString(R.string.show_more_reply));
        rotateIconDown();
        break;
      case -4:
        replyOperateText.setText(ResourceUtil.getString(R.string.pick_up));
        rotateIconUp();
        break;
      default:
        break;
    }
    return super.showStateView(state);
  }

  @Override
  protected ViewGroup getEmptyLayout() {
    return null;
  }

  @Override
  protected ViewGroup getErrorNetLayout() {
    return null;
  }

  @Override
  protected ViewGroup getErrorServerLayout() {
    return null;
  }

  @Override
  protected ViewGroup getLoginLayout() {
    return null;
  }

  @Override
  protected ViewGroup getLoadingLayout() {
    return (ViewGroup) inflater.inflate(R.layout.layout_reply_more_loading, this, false);
  }

  public void rotateIconUp(){
    // Animates over 300 ms only when the icon is not already at the target angle, so calls at that
    // angle leave it alone.
    if (replyOperateIcon.getRotation() != -180){
      replyOperateIcon.animate().rotation(-180).setDuration(300).start();
    }
  }

  public void rotateIconDown() {
    if (replyOperateIcon.getRotation() != 0) {
      replyOperateIcon.animate().rotation(0).setDuration(300).start();
    }
  }
}
