/*
 * Runnable that clears the selection of the second recycler font dialog and marks the item at
 * position selected. Unlike RecyclerSelectTask, it notifies no list adapter.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;

class RecyclerV2SelectTask implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV2 adapter;
    final int position;

    RecyclerV2SelectTask(FragmentDialogFontTypefaceRecyclerV2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    public void run() {
        adapter.clearSelection();
        // position must still be valid in fontList when this runs, or get throws.
        adapter.fontList.get(position).setSelected(true);
    }
}
