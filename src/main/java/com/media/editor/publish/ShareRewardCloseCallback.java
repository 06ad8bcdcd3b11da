/*
 * Reports a statistics event when the general share reward tip is closed, except in overseas
 * builds.
 */
package com.media.editor.publish;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.HomepageConfig;

class ShareRewardCloseCallback implements HomepageConfig.CloseListener {
    final ShareGetRewardCallback owner;

    ShareRewardCloseCallback(ShareGetRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        // Any exception from reporting is caught and printed, so closing the tip never throws from
        // here.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_share_btn_close");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
