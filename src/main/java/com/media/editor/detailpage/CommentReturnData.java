/*
 * One page of comments: a comment count, a page count, a next flag and the list. More pages exist
 * only when next is exactly 1.
 */
package com.media.editor.detailpage;

import java.util.List;

public class CommentReturnData extends RecyclerViewReturnData<DiscussItemComment> {
  public int                    total;
  public int                    pages;
  public int                    next;
  public List<DiscussItemComment> comments;

  @Override
  public boolean hasMore() {
    return this.next == 1;
  }

  @Override
  public List<DiscussItemComment> getList() {
    return comments;
  }

  public int getCommentCount() {
    return total;
  }

  public int getPageCount() {
    return pages;
  }
}
