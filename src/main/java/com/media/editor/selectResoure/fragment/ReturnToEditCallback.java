/*
 * On a pick, posts an ItemsSelectedEvent carrying only the first bean's path and then pops the
 * fragment. An empty list makes get(0) throw IndexOutOfBoundsException before anything is posted
 * or popped.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class ReturnToEditCallback implements MediaPickListener {
    final SelectResFragment fragment;

    ReturnToEditCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        EventbusEvents.ItemsSelectedEvent event = new EventbusEvents.ItemsSelectedEvent();
        event.path = list.get(0).path;
        EventBusHelper.post(event);
        FragmentNavigator2.pop(fragment);
    }

    @Override
    public void onCancel() {
    }
}
