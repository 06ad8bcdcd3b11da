/*
 * Span sizes for the three-column grid: cells of view type 2 take one column, every other view
 * type spans the full row.
 */
package com.media.editor.selectResoure.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    final BaseSelectFragment fragment;

    SpanSizeLookup(BaseSelectFragment selectFragment) {
        fragment = selectFragment;
    }


    @Override
    public int getSpanSize(int position) {
        int viewType = fragment.adapter.getItemViewType(position);
        if (viewType == 2) {
            return 1;
        } else {
            return 3;
        }
    }
}
