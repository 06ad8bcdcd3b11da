package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Scale prompt of the template flow: the answered list goes on like a confirmed selection.
 */
class SelectItemsTemplateScaleCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;

    SelectItemsTemplateScaleCallback(Fragment_SelectItems fragment) {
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
