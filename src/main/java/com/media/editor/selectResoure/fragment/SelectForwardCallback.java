/*
 * Relays a picked list to deliverSelection on the SelectResFragment held by the wrapped
 * EditSelectedCallback, reaching it through that callback's fragment field.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class SelectForwardCallback implements MediaPickListener {
    final EditSelectedCallback callback;

    SelectForwardCallback(EditSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        callback.fragment.deliverSelection(list);
    }

    @Override
    public void onCancel() {

    }
}
