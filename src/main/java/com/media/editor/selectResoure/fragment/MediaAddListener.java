/*
 * Picker callback tied to one SelectResFragment: picked lists go straight to verifyAndDeliver, and
 * a cancel does nothing.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.select.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaAddListener implements MediaPickListener {

    private final SelectResFragment fragment;

    MediaAddListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        // Delivers the picked list directly, without an optimization step.
        fragment.verifyAndDeliver(list);
    }

    /**
     * A cancel leaves the fragment's selection and state as they were.
     */
    @Override
    public void onCancel() {

    }
}
