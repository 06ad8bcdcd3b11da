package com.media.editor.fragment;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * UI step of the cover picker's preview load: the engine has the clip, so the progress view
 * closes (unless the page is already gone).
 */
class UiUpdateTask extends Callback2 {
    final CoverSelectFragment fragment;

    UiUpdateTask(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideProgress();
    }
}
