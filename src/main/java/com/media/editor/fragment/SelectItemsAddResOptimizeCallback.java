package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Optimize step before handing media to the add listener: the optimized list goes out with the
 * selected items that carry the earlier segment settings.
 */
class SelectItemsAddResOptimizeCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;
    final ArrayList<MaterialItem.SelectedItem> items;

    SelectItemsAddResOptimizeCallback(Fragment_SelectItems fragment, ArrayList<MaterialItem.SelectedItem> items) {
        this.owner = fragment;
        this.items = items;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        if (owner.loadingDialog != null && owner.loadingDialog.isDialogShowing()) {
            owner.loadingDialog.dismissDialog();
        }
        if (list == null || list.isEmpty() || owner.addResListener == null) {
            return;
        }
        // The optimized beans replace the ones the items were built with, in order.
        for (int i = 0; i < items.size() && i < list.size(); i++) {
            items.get(i).mediaBean = list.get(i);
        }
        owner.addResListener.OnAddResList(list, items);
    }
}
