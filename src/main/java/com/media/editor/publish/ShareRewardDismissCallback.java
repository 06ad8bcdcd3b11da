/*
 * Close listener for the Douyin reward tip; onClose does nothing, so dismissing it has no effect
 * here.
 */
package com.media.editor.publish;

import com.media.editor.homepage.HomepageConfig;

class ShareRewardDismissCallback implements HomepageConfig.CloseListener {
    final ShareRewardCallback owner;

    ShareRewardDismissCallback(ShareRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
    }
}
