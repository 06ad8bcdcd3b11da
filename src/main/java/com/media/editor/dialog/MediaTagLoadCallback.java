/*
 * Receives MediaTabHelper's tag result for a MediaTagDialog and passes it to ThreadUtils2.post, as
 * a MediaTagApplyRunnable on success or a MediaTagLoadErrorRunnable on failure; the error code and
 * message are not passed on.
 */
package com.media.editor.dialog;

import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.callback.TagListCallback;

import common.ThreadUtils2;

import java.util.List;

class MediaTagLoadCallback implements TagListCallback {

    final MediaTagDialog dialog;

    MediaTagLoadCallback(MediaTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<MediaTagBean> tags) {
        ThreadUtils2.post(new MediaTagApplyRunnable(this, tags));
    }

    @Override
    public void onFailure(int code, String msg) {
        ThreadUtils2.post(new MediaTagLoadErrorRunnable(this));
    }

}
