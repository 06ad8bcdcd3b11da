/*
 * Receives the optimize dialog's result for a pick made through PipNextHandler, and on a pick
 * publishes the chosen path and closes the material list fragment.
 */
package com.media.editor.material.fragment;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.callback.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.List;

class MediaPickCallback implements MediaPickListener {
    final PipNextHandler owner;

    MediaPickCallback(PipNextHandler handler) {
        owner = handler;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPicked(List<MediaBean> result) {
        EventbusEvents.ItemsSelectedEvent itemsSelectedEvent = new EventbusEvents.ItemsSelectedEvent();
        // Only the first picked item's path is sent; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        itemsSelectedEvent.path = result.get(0).path;
        EventBusHelper.post(itemsSelectedEvent);
        // owner.owner is the FragmentPIPMaterialList behind the title bar handler, so the whole
        // picker closes, as in the video list branch of onNextClick.
        FragmentNavigator2.close(owner.owner);
    }
}
