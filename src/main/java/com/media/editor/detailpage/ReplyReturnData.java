/*
 * One page of replies with counts, a next flag and the list; more pages exist only when next is
 * exactly 1.
 */
package com.media.editor.detailpage;

import java.util.List;

public class ReplyReturnData extends RecyclerViewReturnData<DiscussItemReply> {
  public int                    total;
  public int                    pages;
  public int                    next;
  public List<DiscussItemReply> comments;

  @Override
  public boolean hasMore() {
    return this.next == 1;
  }

  @Override
  public List<DiscussItemReply> getList() {
    return comments;
  }
}
