package com.media.editor.uiInterface;

import com.media.editor.Course.CourseLogger;
import com.qihoo.qme_glue.UpdateCallback;

/**
 * The engine finished releasing (clearAll): logged so a later project start can be matched
 * against it; the editor's own state was already reset before the release was asked for.
 */
class ReleaseCallback implements UpdateCallback {
    final editor_context owner;

    ReleaseCallback(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateCallBack_Q(int msg, int arg1, int arg2) {
        CourseLogger.log("editor_context", "clearAll-release-done-msg->" + msg + "-arg1->" + arg1 + "-arg2->" + arg2);
    }
}
