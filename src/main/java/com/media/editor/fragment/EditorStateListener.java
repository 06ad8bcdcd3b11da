/*
 * On each project change, rebuilds the owner's draftList from ProjectManager. It then posts an
 * EditorStateRunnable to the owner's handler when one exists, so the sort and adapter refresh
 * happen on that handler's thread.
 */
package com.media.editor.fragment;

import com.media.editor.mainedit.ProjectChangeListener;
import com.media.editor.mainedit.ProjectManager;

class EditorStateListener implements ProjectChangeListener {
    final Fragment_SelectItems owner;

    EditorStateListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onChanged() {
        owner.draftList = ProjectManager.getInstance().toMediaBeans();
        if (owner.handler != null) {
            owner.handler.post(new EditorStateRunnable(this));
        }
    }
}
