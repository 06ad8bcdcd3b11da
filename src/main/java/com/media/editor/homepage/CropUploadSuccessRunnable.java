/*
 * Runs on the main thread after a successful avatar upload, dismissing the loading dialog and
 * posting UserInfoChangedEvent. The crop listener is told and the crop screen popped only when a
 * listener is set; otherwise the screen stays open.
 */
package com.media.editor.homepage;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.LoadingHelper;

class CropUploadSuccessRunnable implements Runnable {
    final CropUploadListener owner;

    CropUploadSuccessRunnable(CropUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().dismiss();
        EventBusHelper.post(new EventbusEvents.UserInfoChangedEvent());
        if(owner.fragment.listener != null) {
            owner.fragment.listener.onCropped();
            BaseFragment.popFragment(owner.fragment);
        }
    }
}
