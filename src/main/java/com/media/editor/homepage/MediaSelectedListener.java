/*
 * Receives the media picked in the resource picker and imports the first item's path into the
 * settings fragment.
 */
package com.media.editor.homepage;

import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class MediaSelectedListener implements AddResListener {
    final SelectMediaClickListener parent;

    MediaSelectedListener(SelectMediaClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void OnAddResList(List<MediaBean> mediaList, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        // A null or empty list imports nothing. With several items only the one at index 0 is
        // used, and the selected-item list is ignored.
        if (mediaList != null && mediaList.size() != 0) {
            MediaBean bean = mediaList.get(0);
            this.parent.fragment.importVideo(bean.path);
        }

    }
}
