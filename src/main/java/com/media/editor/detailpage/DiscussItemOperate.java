/*
 * Operation row tied to one comment and typed at construction. state holds one of the four STATE
 * constants and starts as content.
 */
package com.media.editor.detailpage;

public class DiscussItemOperate extends DiscussItemBase {
  public static final int STATE_CONTENT = 1;
  public static final int STATE_LOADING = 2;
  public static final int STATE_ERROR   = 3;
  public static final int STATE_EMPTY   = 4;

  public int state = STATE_CONTENT;

  public DiscussItemOperate() {
    this.itemType = DISCUSS_ITEM_TYPE_OPERATE;
  }

  /**
   * The comment this row acts for; it stays null until set.
   */
  private DiscussItemComment discussItemComment;
  public DiscussItemComment getDiscussItemComment() {
    return discussItemComment;
  }

  public void setDiscussItemComment(DiscussItemComment discussItemComment) {
    this.discussItemComment = discussItemComment;
  }
}
