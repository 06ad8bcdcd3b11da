/*
 * Top-level comment row, typed as a comment at construction; more replies remain only when
 * sub_next is exactly 1.
 */
package com.media.editor.detailpage;

import java.util.List;

public class DiscussItemComment extends DiscussItemCommentAndReplyCommon {
  /**
   * 分享内回复，0为无，1为有更多回复
   */
  public int                  sub_next;
  /**
   * 分享内回复，用于显示当前评论下的回复列表
   */
  public List<DiscussItemReply> sub_comment;

  public DiscussItemComment() {
    itemType = DISCUSS_ITEM_TYPE_COMMENT;
  }

  public boolean hasMoreSubReply(){
    return sub_next == 1;
  }
}
