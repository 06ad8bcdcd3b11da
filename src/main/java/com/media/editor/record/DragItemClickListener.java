/*
 * Passes a drag-layout item click to the view's recordListener, casting the data to RecordItem.
 * Clicks are dropped when no listener is set, and other data types fail the cast.
 */
package com.media.editor.record;

import androidx.recyclerview.widget.RecyclerView;

class DragItemClickListener implements com.media.editor.widget.draglayout.listener.OnItemClickListener {
    final RecordSelFilesView view;

    DragItemClickListener(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void onDragItemClick(RecyclerView.ViewHolder holder, int index, Object data) {
        if (view.recordListener != null) {
            RecordItem recordItem = (RecordItem) data;
            view.recordListener.onRecordItemClick(recordItem);
        }
    }
}
