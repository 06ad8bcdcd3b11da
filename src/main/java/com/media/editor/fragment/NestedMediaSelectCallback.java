/*
 * Second stage after MediaSelectCallback: it reaches back through the parent callback and its
 * owner to the SelectResFragment and starts editing the picked media. Cancelling does nothing.
 */
package com.media.editor.fragment;

import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class NestedMediaSelectCallback implements MediaPickListener {
    final MediaSelectCallback parent;

    NestedMediaSelectCallback(MediaSelectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        parent.owner.fragment.startEditing(list);
    }

    @Override
    public void onCancel() {
    }
}
