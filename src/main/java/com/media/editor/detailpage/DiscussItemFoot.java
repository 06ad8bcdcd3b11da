/*
 * Footer row of the discussion list, typed at construction.
 */
package com.media.editor.detailpage;

/**
 * 页面底部的数据Item
 */

public class DiscussItemFoot extends DiscussItemBase {
        public DiscussItemFoot() {
          this.itemType = DISCUSS_ITEM_TYPE_FOOT;
        }
}
