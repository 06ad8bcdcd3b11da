package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

/**
 * First step of the cover picker's preview load, on the engine task thread: it runs after the
 * clip setup queued there (addCoverClip / previewPrepare) and hands over to the UI step.
 */
class PreviewLoadTask extends Callback2 {
    final CoverSelectFragment fragment;

    PreviewLoadTask(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object result) {
        CourseLogger.log("CoverSelectFragment", "preview loaded on the engine thread");
        Promise.current().next(null);
    }
}
