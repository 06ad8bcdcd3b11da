/*
 * When media is picked, passes the list and the fragment's activity to LightVideoHelper's
 * showOptimizeDialog. The SelectForwardCallback it supplies later hands whatever list it receives
 * to the fragment's deliverSelection.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;

import java.util.List;

class EditSelectedCallback implements MediaPickListener {
    final SelectResFragment fragment;

    EditSelectedCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        LightVideoHelper.getHolderInstance().showOptimizeDialog(true, fragment.getActivity(), list, new SelectForwardCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
