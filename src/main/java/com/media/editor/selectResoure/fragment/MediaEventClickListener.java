/*
 * Click handler for the layer-limit dialog that routes the chosen item through VipManager's layer
 * check instead of adding it directly. It also clears the fragment's dialog reference.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.scan.MediaBean;
import com.media.editor.vip.VipManager;

/**
 * Closes the dialog and hands the item to VipManager as a media event.
 */
class MediaEventClickListener implements View.OnClickListener {
    private final SelectResFragment fragment;
    final MediaBean mediaBean;

    MediaEventClickListener(SelectResFragment fragment, MediaBean mediaBean) {
        this.fragment = fragment;
        this.mediaBean = mediaBean;
    }

    @Override
    public void onClick(View v) {
        // Dismiss happens before the field is nulled because it needs the reference; afterwards
        // the fragment holds no dialog.
        fragment.layerLimitDialog.dismiss();
        fragment.layerLimitDialog = null;
        EventbusEvents.MediaEvent mediaEvent = new EventbusEvents.MediaEvent();
        mediaEvent.bean = mediaBean;
        VipManager.getInstance().checkVipForLayer(mediaEvent);
    }
}
