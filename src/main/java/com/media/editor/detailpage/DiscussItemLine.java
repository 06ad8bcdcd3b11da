/*
 * Divider row of the discussion list, typed at construction.
 */
package com.media.editor.detailpage;

public class DiscussItemLine extends DiscussItemBase {
    public DiscussItemLine() {
        this.itemType = DISCUSS_ITEM_TYPE_LINE;
    }
}
