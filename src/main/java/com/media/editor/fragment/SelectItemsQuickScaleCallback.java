package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Scale prompt of the quick confirm: the list goes to the add listener, else to the editor.
 */
class SelectItemsQuickScaleCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;

    SelectItemsQuickScaleCallback(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (owner.addResListener != null) {
            // The host page takes the media and the picker closes.
            owner.addResListener.OnAddResList(list, owner.selectedItems);
            FragmentNavigator2.remove(owner);
        } else {
            owner.deliverResult(list);
        }
    }
}
