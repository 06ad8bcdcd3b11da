package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Optimize step of the embedded flows: the list returns through deliverResult.
 */
class SelectItemsEmbeddedOptimizeCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;

    SelectItemsEmbeddedOptimizeCallback(Fragment_SelectItems fragment) {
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
