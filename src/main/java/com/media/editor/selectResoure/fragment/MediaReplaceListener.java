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
        // With an add-result listener (the merge page) the list goes to it, as verifyAndDeliver hands it; else
        // replace mode adds the list to the editor without the verification step.
        if (fragment.addResListener != null) {
            fragment.verifyAndDeliver(list);
        } else {
            fragment.addToEditor(list);
        }
    }

    @Override
    public void onCancel() {

    }
}
