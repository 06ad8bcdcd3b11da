/*
 * Paged response contract: the items of one page and whether another page follows.
 */
package com.media.editor.detailpage;

import com.media.editor.http.BaseResponse;

import java.util.List;

public abstract class RecyclerViewReturnData<I> extends BaseResponse {
  public abstract boolean hasMore();

  public abstract List<I> getList();
}
