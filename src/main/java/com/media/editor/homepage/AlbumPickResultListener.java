/*
 * Takes the picker's selection and hands the path of the first picked media item to the home
 * fragment. A null or empty list is ignored, and any further items are dropped.
 */
package com.media.editor.homepage;

import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class AlbumPickResultListener implements AddResListener {
    final AlbumPickClickListener parent;

    AlbumPickResultListener(AlbumPickClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void OnAddResList(List<MediaBean> mediaBeanList, ArrayList<MaterialItem.SelectedItem> list) {
        // The second list, of selected items, is not read at all.
        if(mediaBeanList == null|| mediaBeanList.size() == 0) return;
        MediaBean bean = mediaBeanList.get(0);
        parent.fragment.onPathPicked(bean.path);
    }
}
