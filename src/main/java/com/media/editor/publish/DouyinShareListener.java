/*
 * Receives share results for ComposeFragment. A successful share logs a share-award statistics
 * event through the application context when isOverSea() is false, and a share error is ignored.
 */
package com.media.editor.publish;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.HomepageConfig;

class DouyinShareListener implements HomepageConfig.DouyinShareHelper.ShareListener
{
    final ComposeFragment publishFragment;

    DouyinShareListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onShareSuccess(String tag, int scope)
    {
        if (!MediaApplication.isOverSea())
        {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_douyin_share_award");
        }
    }

    @Override
    public void onShareError(int i, String s)
    {
    }
}
