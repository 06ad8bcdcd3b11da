/*
 * First stage of a two-step pick chain started by SelectResActionListener. When media are picked,
 * it opens the light-video optimize dialog for them, and the NestedMediaSelectCallback it passes
 * along then starts editing the result. Cancelling does nothing.
 */
package com.media.editor.fragment;

import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;

import java.util.List;

class MediaSelectCallback implements MediaPickListener {
    final SelectResActionListener owner;

    MediaSelectCallback(SelectResActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        LightVideoHelper.getHolderInstance().showOptimizeDialog(true, owner.fragment.getActivity(), list, new NestedMediaSelectCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
