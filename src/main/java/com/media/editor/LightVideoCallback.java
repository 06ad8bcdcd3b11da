package com.media.editor;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * End of the optimization of media routed to the shell by a new intent: a new edit starts with
 * them.
 */
class LightVideoCallback implements MediaPickListener {
    final MainActivity activity;

    LightVideoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        if (list == null || list.isEmpty()) {
            LoadingHelper.getInstance().dismiss();
            return;
        }
        activity.startMultiEdit(list);
    }

    @Override
    public void onCancel() {
        LoadingHelper.getInstance().dismiss();
    }
}
