/*
 * Lets the Douyin reward tip show only while the fragment's noWatermark flag is false.
 */
package com.media.editor.publish;

import com.media.editor.homepage.HomepageConfig;

class ShareRewardCondition implements HomepageConfig.ShowCondition {
    final ShareRewardCallback owner;

    ShareRewardCondition(ShareRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean canShow() {
        return !owner.owner.fragment.noWatermark;
    }
}
