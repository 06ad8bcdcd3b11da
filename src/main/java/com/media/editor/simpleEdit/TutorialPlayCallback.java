package com.media.editor.simpleEdit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.MediaCallbacks.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * 1080p 优化路线的结果回调：记录后把优化完成的列表（或取消）转给原来的回调。
 */
class TutorialPlayCallback implements MediaPickListener {
    final LightVideoHelper helper;
    final MediaPickListener callback;

    TutorialPlayCallback(LightVideoHelper helper, MediaPickListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        CourseLogger.log("dev02", "LightVideoHelper-1080p-optimized->" + (list == null ? 0 : list.size()));
        if (callback != null) {
            callback.onPicked(list);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
