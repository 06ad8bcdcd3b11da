/*
 * Runs on the owner's handler after a project change. It sorts draftList by last-modified time,
 * notifies draftAdapter that its data changed, and makes draftAdapter the current adapter.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaListHelper;

class EditorStateRunnable implements Runnable {
    final EditorStateListener listener;

    EditorStateRunnable(EditorStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MediaListHelper.sortByLastModified(listener.owner.draftList);
        listener.owner.draftAdapter.notifyDataSetChanged();
        listener.owner.currentAdapter = listener.owner.draftAdapter;
    }
}
