/*
 * Pick callback that sends the chosen media straight to the owning fragment's startEditing.
 * SelectResActionListener uses it after the optimize dialog when the fragment has an add-resource
 * listener. Cancelling does nothing.
 */
package com.media.editor.fragment;

import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaSelectForwardCallback implements MediaPickListener {
    final SelectResActionListener owner;

    MediaSelectForwardCallback(SelectResActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        owner.fragment.startEditing(list);
    }

    @Override
    public void onCancel() {
    }
}
