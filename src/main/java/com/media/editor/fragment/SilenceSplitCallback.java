package com.media.editor.fragment;

import com.media.editor.helper.LoadingHelper;

/**
 * A freeze frame is inserted inside a clip: the clip was split at the playhead first; once the
 * split is done the timeline leaves trim mode and the frame goes in after the first part
 * (nIndex + 1), as for a playhead at the clip's end.
 */
class SilenceSplitCallback implements Runnable {
    final SlideController controller;
    final IndexCallback indexCallback;
    final int nIndex;

    SilenceSplitCallback(SlideController controller, IndexCallback indexCallback, int nIndex) {
        this.controller = controller;
        this.indexCallback = indexCallback;
        this.nIndex = nIndex;
    }

    @Override
    public void run() {
        if (controller.frameSlideView != null) {
            controller.frameSlideView.trimMode = false;
        }
        LoadingHelper.getInstance().dismiss();
        if (indexCallback != null) {
            indexCallback.onIndexChange(nIndex + 1);
        }
    }
}
