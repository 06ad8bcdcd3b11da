package com.media.editor.fragment;

import com.media.editor.helper.MediaCallbacks;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Optimize step of the single video flow: the optimized video goes on to the editor.
 */
class SelectItemsSingleVideoCallback implements MediaCallbacks.MediaPickListener {
    final Fragment_SelectItems owner;

    SelectItemsSingleVideoCallback(Fragment_SelectItems fragment) {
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
