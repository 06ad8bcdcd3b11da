/*
 * Takes long-press callbacks from the drag layout for a RecordSelFilesView; onLongPress has an
 * empty body.
 */
package com.media.editor.record;

class DragEndListener implements com.media.editor.widget.draglayout.listener.OnLongPressListener {

    final RecordSelFilesView view;

    DragEndListener(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void onLongPress() {

    }
}
