package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Default add listener: the picked media go straight to the editor.
 */
class SelectItemsAddResListener implements AddResListener {
    final Fragment_SelectItems owner;

    SelectItemsAddResListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void OnAddResList(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> list) {
        if (mediaBeans == null || mediaBeans.isEmpty()) {
            return;
        }
        owner.startEdit(mediaBeans);
    }
}
