/*
 * Hands picked media to LightVideoHelper's optimize flow along with the activity and the
 * fragment's size-confirm choice. Results come back through a MediaPickResultListener that wraps
 * this object; a cancel does nothing.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.select.MediaPickListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;

import java.util.List;

/**
 * Passes the picked media through LightVideoHelper before delivering it to the fragment.
 */
class OptimizePickListener implements MediaPickListener {

    final SelectResFragment fragment;

    OptimizePickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        // needsSizeConfirm() is read at pick time, so the flow uses the fragment's state as of
        // this call.
        LightVideoHelper.getHolderInstance().startOptimizeFlow(true, fragment.getActivity(), list,
                fragment.needsSizeConfirm(), new MediaPickResultListener(this));
    }

    @Override
    public void onCancel() {
    }
}
