/*
 * Span-size rule for FootFragment's grid: a position whose view type is 1 fills the whole row with
 * getSpanCount() columns (2 in FootFragment), and any other type takes one column. FootAdapter
 * returns type 1 for every position, so its single row is full width.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.GridLayoutManager;

class FootSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FootFragment.FootAdapter adapter;
    final GridLayoutManager layoutManager;

    FootSpanSizeLookup(FootFragment.FootAdapter adapter,
                           GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int itemViewType = adapter.getItemViewType(position);
        return itemViewType == 1 ?
                layoutManager.getSpanCount() : 1;
    }
}
