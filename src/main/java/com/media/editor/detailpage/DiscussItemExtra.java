/*
 * Extra row in the discussion list, typed at construction, with a flag for showing it highlighted.
 */
package com.media.editor.detailpage;

public class DiscussItemExtra extends DiscussItemBase {
    public DiscussItemExtra(){
      this.itemType = DISCUSS_ITEM_TYPE_EXTRA;
    }

  private boolean isNeedHighLightShow;

  public boolean isNeedHighLightShow() {
    return isNeedHighLightShow;
  }

  public void setNeedHighLightShow(boolean needHighLightShow) {
    isNeedHighLightShow = needHighLightShow;
  }
}
