/*
 * Start button handler for the voice-to-subtitle tip. The overseas build checks the network, then
 * the cloud switch and VIP status, and then starts the transfer directly. Otherwise it checks
 * login first, then the network and the cloud switch, and then asks the owner for a quota check
 * before any transfer.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;

class StartClickListener implements View.OnClickListener {

    final XFVoiceToSubtitleViewHelper owner;

    StartClickListener(XFVoiceToSubtitleViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        boolean vipEdition = MediaApplication.isOverSea();
        if (vipEdition) {
            if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
                this.owner.resetView();
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net));
                return;
            }

            // Any value other than 1 ends the click here and leaves the view unchanged.
            if (CloudConfig.getShowVoiceToWords() == 1) {

                // A failed check ends the click. The owner's VipStateEvent handler can start the
                // transfer later, but only while the owner is registered on the event bus.
                if (!VipManager.getInstance().checkVipForKSubtitle(new EventbusEvents.VipStateEvent())) {
                    return;
                }

                this.owner.startVoiceTransfer();
            }
        } else {
            // A true result means the login flow took over, so the click stops.
            boolean intercepted = this.owner.needLogin(this.owner.fragment);
            if (intercepted) {
                return;
            }

            if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
                this.owner.resetView();
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net));
                return;
            }

            if (CloudConfig.getShowVoiceToWords() == 1) {
                // Quota is requested first; ViewHelperCallback.onConfirm starts the transfer
                // afterwards.
                owner.startTimedRecord();
            }
        }

    }
}
