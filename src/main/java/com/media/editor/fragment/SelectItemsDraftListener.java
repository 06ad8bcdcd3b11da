package com.media.editor.fragment;

import com.media.editor.mainedit.ProjectChangeListener;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;

import java.util.List;

/**
 * Keeps the draft tab in step with the saved projects: on each change the drafts are read again
 * and the draft grid is refreshed on the fragment's handler.
 */
class SelectItemsDraftListener implements ProjectChangeListener {
    final Fragment_SelectItems owner;

    SelectItemsDraftListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onChanged() {
        final List<MediaBean> drafts = ProjectManager.getInstance().toMediaBeans();
        MediaListHelper.sortByLastModified(drafts);
        if (owner.handler == null) {
            owner.draftList = drafts;
            return;
        }
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.draftList = drafts;
                if (owner.draftAdapter != null) {
                    owner.draftAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
