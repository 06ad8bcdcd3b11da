/*
 * Forwards a finished resource selection to the SelectResFragment's own addResListener and then
 * pops that fragment off the navigator stack. When the app is not in overseas mode, it first logs
 * the number of selected items.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AddResListListener implements AddResListener {
    final SelectResFragment fragment;

    AddResListListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnAddResList(List<MediaBean> medias, ArrayList<MaterialItem.SelectedItem> selectedItems) {
        if (!MediaApplication.isOverSea()) {
            HashMap map = new HashMap();
            map.put("count", "" + selectedItems.size());
            StatisticsHelper.logEvent(fragment.getContext(), "QME_build_video_edit", map);
        }
        // The fragment is popped only after the forward, so the receiving listener runs while the
        // fragment is still on the stack.
        fragment.addResListener.OnAddResList(medias, selectedItems);
        FragmentNavigator2.popFragment(fragment);
    }
}
