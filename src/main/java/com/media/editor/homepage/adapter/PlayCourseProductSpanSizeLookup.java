/*
 * Sizes product-grid cells by asking the adapter for each position's view type.
 */
package com.media.editor.homepage.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

// The footer spans the whole row
class PlayCourseProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PlayCourseProductAdapter adapter;
    final GridLayoutManager layoutManager;

    PlayCourseProductSpanSizeLookup(PlayCourseProductAdapter adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        // Type 1 is TYPE_FOOTER. With a span count of 3, the footer takes 3 spans and each card
        // takes 1.
        return (type == 1) ? layoutManager.getSpanCount() : 1;
    }
}
