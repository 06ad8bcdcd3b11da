package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;
import com.qihoo.qme_glue.CommonCallback;

/**
 * The engine answered setMovieTitle (setMediaTitle) with its result code: logged, and the
 * preview is redrawn on the main thread so the title/credit clip shows.
 */
class MovieTitleCallback implements CommonCallback {
    final editor_context owner;
    final String path;
    final boolean autocut;

    MovieTitleCallback(editor_context owner, String path, boolean autocut) {
        this.owner = owner;
        this.path = path;
        this.autocut = autocut;
    }

    @Override
    public void onResult(int code) {
        CourseLogger.log("editor_context", "setMediaTitle-onResult-code->" + code + "-path->" + path + "-autocut->" + autocut);
        owner.mainHandler.post(new RefreshPreviewTask(owner, 1));
    }
}
