/*
 * Takes item-moved callbacks from the drag layout for a RecordSelFilesView; onItemMoved has an
 * empty body.
 */
package com.media.editor.record;

class DragSizeListener implements com.media.editor.widget.draglayout.listener.OnItemMovedListener {
    final RecordSelFilesView view;

    DragSizeListener(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {

    }
}
