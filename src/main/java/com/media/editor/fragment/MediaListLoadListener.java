/*
 * Passes a media list loaded by MediaPickHelper to the owner's loadMediaList. An empty result
 * triggers nothing, so the current lists stay as they are.
 */
package com.media.editor.fragment;

import com.media.editor.helper.MediaPickHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaListLoadListener implements MediaPickHelper.MediaPickListener {
    final Fragment_SelectItems owner;

    MediaListLoadListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onMediaListLoaded(List<MediaBean> list) {
        owner.loadMediaList(list);
    }

    @Override
    public void onMediaListEmpty() {
    }
}
