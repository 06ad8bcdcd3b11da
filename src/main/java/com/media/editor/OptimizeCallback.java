package com.media.editor;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * End of the optimization of media shared from another app: pictures are made into clips and the
 * editor opens.
 */
class OptimizeCallback implements MediaPickListener {
    final MainActivity activity;

    OptimizeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaPicked(List<MediaBean> list) {
        if (list == null || list.isEmpty()) {
            LoadingHelper.getInstance().dismiss();
            return;
        }
        activity.convertImagesAndEdit(list);
    }

    @Override
    public void onCancel() {
        LoadingHelper.getInstance().dismiss();
    }
}
