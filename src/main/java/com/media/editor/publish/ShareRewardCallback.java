/*
 * Shows the Douyin upload reward tip, anchored to the Douyin share layout, after a reward amount
 * arrives.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.util.ResourceUtil;

class ShareRewardCallback implements HomepageConfig.RewardListener {
    final CreditProfileCallback owner;

    ShareRewardCallback(CreditProfileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReward(int score) {
        // Same guards as the general reward, except that the Douyin layout must be present, and
        // isPublishing is not changed here.
        if (owner.fragment.context == null) {
            return;
        }

        if (owner.fragment.douyinShareLayout == null) {
            return;
        }

        if (!owner.fragment.isAdded()) {
            return;
        }

        // ShareRewardCondition suppresses the tip while noWatermark is set, and dismissing it runs
        // ShareRewardDismissCallback.
        if (owner.fragment.titleEnabled) {
            owner.fragment.shareDialogHelper.showRewardTip(
                    "作品上传抖音,奖励" + score + ResourceUtil.getString(R.string.score),
                    score,
                    owner.fragment.douyinShareLayout,
                    new ShareRewardCondition(this),
                    new ShareRewardDismissCallback(this),
                    10
            );
        }
    }
}
