package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool thread, after setSelectedItems: the picked items' media become the clips to import; the
 * batch goes to OnAddResList, which hands it to the page's handler on the main thread.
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
        fragment.OnAddResList(beans, items);
    }
}
