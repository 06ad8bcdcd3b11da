/*
 * On a pick, posts an ItemsSelectedEvent with the first bean's path and then pops back to
 * EditFragment through FragmentNavigator2.popTo. All steps share one try block, so any exception
 * is printed and skips the steps after it. For example, get(0) on an empty list means nothing is
 * posted and no pop happens.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class SafeReturnToEditCallback implements MediaPickListener {
    final SelectResFragment fragment;

    SafeReturnToEditCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        try {
            EventbusEvents.ItemsSelectedEvent event = new EventbusEvents.ItemsSelectedEvent();
            event.path = list.get(0).path;
            EventBusHelper.post(event);
            FragmentNavigator2.popTo(EditFragment.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {

    }
}
