package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.select.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaReplaceListener implements MediaPickListener {

    private final SelectResFragment fragment;

    MediaReplaceListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        // Replace mode adds the list to the editor without the verification step.
        fragment.addToEditor(list);
    }

    @Override
    public void onCancel() {

    }
}
