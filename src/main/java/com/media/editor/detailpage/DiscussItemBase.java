/*
 * Base for every row in the discussion list. The constants name the six row types; each subclass
 * constructor stores its own type in itemType, which the list reads back through getItemType.
 */
package com.media.editor.detailpage;

import com.media.editor.http.BaseResponse;

public class DiscussItemBase extends BaseResponse {
  public static final int DISCUSS_ITEM_TYPE_COMMENT  = 1;
  public static final int DISCUSS_ITEM_TYPE_REPLY    = 2;
  public static final int DISCUSS_ITEM_TYPE_OPERATE  = 3;
  public static final int DISCUSS_ITEM_TYPE_LINE     = 4;
  public static final int DISCUSS_ITEM_TYPE_EXTRA    = 5;
  public static final int DISCUSS_ITEM_TYPE_FOOT     = 6;

  protected int itemType;

  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }
}
