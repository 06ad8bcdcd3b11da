/*
 * Span-size rule for MainTemplateRVFragment's template grid: a position whose TemplateAdapter view
 * type is 1 fills the whole row, and any other type takes one column. For example, with 3 columns
 * a type-1 item takes 3 spans and any other item takes 1.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.GridLayoutManager;

class TemplateSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MainTemplateRVFragment.TemplateAdapter adapter;
    final GridLayoutManager layoutManager;

    TemplateSpanSizeLookup(MainTemplateRVFragment.TemplateAdapter adapter,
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
