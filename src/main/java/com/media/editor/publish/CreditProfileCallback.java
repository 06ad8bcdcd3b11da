/*
 * Picks which share reward to request once the credit profile loads: the Douyin reward or the
 * general share reward.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.homepage.HomepageConfig;

class CreditProfileCallback implements HomepageConfig.ProfileListener {
    final ComposeFragment fragment;

    CreditProfileCallback(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileLoaded(CreditProfileBean bean) {
        // A null profile ends here, and neither reward is requested.
        if (bean == null) {
            return;
        }
        // The Douyin branch needs both conditions; with the Douyin layout visible but 0 remaining
        // shares, the general share reward is requested instead.
        if (fragment.douyinShareLayout.getVisibility() == View.VISIBLE && bean.getRemain_frequency_share_douyin() > 0) {
            fragment.shareDialogHelper.requestDouyinReward(bean, new ShareRewardCallback(this));
        } else {
            fragment.shareDialogHelper.requestShareReward(bean, new ShareGetRewardCallback(this));
        }
    }
}
