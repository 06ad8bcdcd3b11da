/*
 * Takes the result of a media picker and adds it as music to the edit fragment. It acts only when
 * exactly one item was picked and that item is non-null. A path that no longer exists on disk
 * shows a toast instead.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileAddCallback implements AddResListener {
    final FragmentEditPopListener owner;

    FileAddCallback(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void OnAddResList(List<MediaBean> list, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        // A null list, an empty list or more than one item is ignored.
        if (list != null && list.size() == 1) {
            MediaBean mediaBean = list.get(0);
            if (mediaBean != null) {
                // The file's existence is checked right before adding it, because the picked file
                // may have been removed.
                if (!new File(mediaBean.path).exists()) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_not_exist2));
                } else {
                    this.owner.editFragment.addMusicFromFile(mediaBean);
                }
            }
        }
    }
}
