package com.media.editor.fragment;

class EditorStateRunnable implements Runnable {
    final EditorStateListener listener;

    EditorStateRunnable(EditorStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The list is refreshed before notifying, so the adapter sees the new beans.
        listener.owner.refreshProjectList(listener.owner.projectBeans);
        listener.owner.projectAdapter.notifyDataSetChanged();
        // Switches the active adapter to projects, even if another tab is showing.
        listener.owner.currentAdapter = listener.owner.projectAdapter;
    }
}
