package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Scale prompt of the confirm button: the media, scaled or not, go on to the editor.
 */
class SelectItemsScaleCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;

    SelectItemsScaleCallback(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        owner.deliverResult(list);
    }
}
