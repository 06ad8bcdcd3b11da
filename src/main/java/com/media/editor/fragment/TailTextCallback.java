package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;

/**
 * Receives the sticker index of the ending's text (addTailText) once the engine placed it, and
 * logs the placed sticker like the tail picture (addTailSticker) does.
 */
class TailTextCallback implements PipControllerHelper.OnIndexCallback {
    final EditFragment fragment;

    TailTextCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexReady(int index) {
        BaseSticker sticker = editor_context.getInstance().getSticker(index);
        if (sticker == null) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addTailText-no sticker at->" + index);
            return;
        }
        CourseLogger.log("devlog", "190918t-Fragment_Edit-addTailText-index->" + index
                + "-mediaStyle->" + sticker.mediaStyle + "-width->" + sticker.getWidth()
                + "-height->" + sticker.getHeight());
    }
}
