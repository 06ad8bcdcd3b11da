/*
 * Shows the general share reward tip on the publish button after a reward amount arrives.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.util.ResourceUtil;

class ShareGetRewardCallback implements HomepageConfig.RewardListener {
    final CreditProfileCallback owner;

    ShareGetRewardCallback(CreditProfileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReward(int score) {
        // The reward is dropped when the fragment has no context, has no publish button text, or
        // is not attached.
        if (owner.fragment.context == null) {
            return;
        }

        if (owner.fragment.publishButtonText == null) {
            return;
        }

        if (!owner.fragment.isAdded()) {
            return;
        }

        // isPublishing is set before the titleEnabled check, so it becomes true even when no tip
        // is shown.
        owner.fragment.isPublishing = true;

        // The tip has no show condition (null); its close listener logs a statistics event.
        if (owner.fragment.titleEnabled) {
            owner.fragment.shareDialogHelper.showRewardTip(
                    ResourceUtil.getString(R.string.share_you_could_get) + score + ResourceUtil.getString(R.string.score_o),
                    score,
                    owner.fragment.publishButtonText,
                    null,
                    new ShareRewardCloseCallback(this),
                    0);
        }
    }
}
