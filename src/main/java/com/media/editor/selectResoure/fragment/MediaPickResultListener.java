/*
 * Last step of the flow that OptimizePickListener hands to LightVideoHelper: the processed list
 * comes back here and reaches the fragment through the outer listener's fragment field.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.select.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaPickResultListener implements MediaPickListener {

    final OptimizePickListener outer;

    MediaPickResultListener(OptimizePickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        // Receives the list after optimization and delivers it to the fragment.
        outer.fragment.verifyAndDeliver(list);
    }

    /**
     * A cancelled optimize flow delivers nothing to the fragment.
     */
    @Override
    public void onCancel() {

    }
}
