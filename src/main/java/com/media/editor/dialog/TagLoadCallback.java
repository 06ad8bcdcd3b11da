/*
 * Receives MediaTabHelper's tag result for a TagDialog and passes it to ThreadUtils2.post, as a
 * TagApplyRunnable on success or a TagLoadErrorRunnable on failure; the error code and message are
 * not passed on.
 */
package com.media.editor.dialog;

import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.callback.TagListCallback;

import common.ThreadUtils2;

import java.util.List;

class TagLoadCallback implements TagListCallback {

    final TagDialog dialog;

    TagLoadCallback(TagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<MediaTagBean> tags) {
        ThreadUtils2.post(new TagApplyRunnable(this, tags));
    }

    @Override
    public void onFailure(int code, String msg) {
        ThreadUtils2.post(new TagLoadErrorRunnable(this));
    }

}
