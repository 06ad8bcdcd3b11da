/*
 * Takes item-removed callbacks from the drag layout for a RecordSelFilesView; onItemRemoved has an
 * empty body.
 */
package com.media.editor.record;

class DragItemListener implements com.media.editor.widget.draglayout.listener.OnItemRemovedListener {
    final RecordSelFilesView view;

    DragItemListener(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void onItemRemoved(int index, Object data) {

    }
}
