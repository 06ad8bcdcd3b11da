/*
 * Asks the shared banner ad helper to show the photo page banner in the activity's ad container.
 */
package com.media.editor.simpleEdit;

import com.media.editor.ad.BannerAdHelper;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;

class ShowAdRunnable implements Runnable {
    final SimpleEditActivity presenter;

    ShowAdRunnable(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        BannerAdHelper.getInstance().showAd(presenter, IncentiveVideoChannelTypeEnum.photopage_banner, presenter.adContainer);
    }
}
