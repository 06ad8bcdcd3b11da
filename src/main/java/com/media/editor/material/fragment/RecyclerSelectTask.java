/*
 * Runnable that makes the item at position the only selected entry and redraws the list.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;

class RecyclerSelectTask implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV adapter;
    final int position;

    RecyclerSelectTask(FragmentDialogFontTypefaceRecyclerV adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    public void run() {
        // Clearing first leaves exactly one item selected. position must still be valid in
        // beanList when this runs, or get throws.
        adapter.clearSelection();
        adapter.beanList.get(position).setSelected(true);
        // Notifying the dialog's list adapter redraws every row with the new selection.
        adapter.adapter.notifyDataSetChanged();
    }
}
