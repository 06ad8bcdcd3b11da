/*
 * Handles a tap on the message banner: it hides the banner and posts a PcMessageEvent on the event
 * bus. PCMsgManager.showBanner installs it on the banner view.
 */
package com.media.editor.pc;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;

class BannerClickListener implements View.OnClickListener {
    final PCMsgManager manager;
    final View view;

    BannerClickListener(PCMsgManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Hides the banner at once with GONE, skipping the slide-out animation that hideBanner
        // would run.
        this.view.setVisibility(View.GONE);
        this.view.removeCallbacks(null);
        EventBusHelper.post(new EventbusEvents.PcMessageEvent());
    }
}
