/*
 * Click handler that scrolls the fragment's RecyclerView toward its start by three times
 * itemWidthDiff pixels and then redraws every row.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ScrollBackClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    ScrollBackClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With an itemWidthDiff of 40, the list moves 120 pixels to the left.
        fragment.recyclerView.scrollBy(-fragment.itemWidthDiff * 3, 0);
        fragment.adapter.notifyDataSetChanged();
    }
}
