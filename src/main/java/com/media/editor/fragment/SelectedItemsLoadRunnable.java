package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.EditorController;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool thread, after setSelectedItems: the picked items' media become the clips of a new edit; the
 * batch goes to OnAddResList on the main thread while the project has no clips yet.
 */
class SelectedItemsLoadRunnable implements Runnable {
    final EditFragment fragment;

    SelectedItemsLoadRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<MaterialItem.SelectedItem> items = new ArrayList<>(fragment.selectedItems);
        List<MediaBean> beans = new ArrayList<>();
        for (MaterialItem.SelectedItem item : items) {
            if (item != null && item.mediaBean != null) {
                beans.add(item.mediaBean);
            }
        }
        CourseLogger.log("edit02", "Fragment_Edit--setSelectedItems--load->" + beans.size());
        if (beans.isEmpty()) {
            return;
        }
        // Only a new edit imports its selection here (share, sort page, screen recording); the page's
        // own adds (dealAddResult) pass their batch back through setSelectedItems once the clips stand.
        ThreadUtils2.postToMainThread(() -> {
            if (EditorController.getInstance().getClipList().isEmpty()) {
                fragment.OnAddResList(beans, items);
            }
        });
    }
}
