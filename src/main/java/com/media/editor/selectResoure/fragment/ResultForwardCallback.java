/*
 * Implements the picker callback for SelectResFragment by passing the picked list straight to
 * deliverSelection, with no wrapping step or dialog in between.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Delivers the picked list to the fragment unchanged.
 */
class ResultForwardCallback implements MediaPickListener {
    final SelectResFragment fragment;

    ResultForwardCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        fragment.deliverSelection(list);
    }

    /**
     * A cancelled pick leaves the fragment untouched.
     */
    @Override
    public void onCancel() {
    }
}
