/*
 * Copies a loaded tag list into a MediaTagDialog, marks the entries that match its preselection
 * and repaints the grid.
 */
package com.media.editor.dialog;

import java.util.List;

class MediaTagApplyRunnable implements Runnable {

    final MediaTagLoadCallback callback;
    final List tags;

    MediaTagApplyRunnable(MediaTagLoadCallback callback, List tags) {
        this.callback = callback;
        this.tags = tags;
    }

    public void run() {
        // The flag is static, so every later MediaTagDialog passes false to loadTags.
        MediaTagDialog.firstLoad = false;
        // An empty result also empties the dialog's list.
        callback.dialog.tags.clear();
        callback.dialog.tags.addAll(tags);
        callback.dialog.markPreselected();
        // The adapter does not exist yet if this runs before initViews.
        if (callback.dialog.adapter != null) {
            callback.dialog.adapter.notifyDataSetChanged();
        }
    }


}
