package com.media.editor.material.fragment;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * UI part of opening the beauty / speed preview, after PreviewPrepareTask: the loading mask
 * started by startEditHelper comes down.
 */
class PreviewPreparedCallback extends Callback2<Object> {
    final FragmentVideoBeautify fragment;

    PreviewPreparedCallback(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.resetEditHelper();
    }
}
