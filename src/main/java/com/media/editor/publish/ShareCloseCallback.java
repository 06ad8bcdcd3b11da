/*
 * Close listener for the share dialog opened by ShareAwardCallback. It logs qhme_share_btn_close
 * when isOverSea() is false, and any exception from that call is printed instead of propagated.
 */
package com.media.editor.publish;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.HomepageConfig;

class ShareCloseCallback implements HomepageConfig.ShareScoreHelper.OnCloseListener
{
    final ShareAwardCallback shareAwardCallback;

    ShareCloseCallback(ShareAwardCallback shareAwardCallback1)
    {
        shareAwardCallback = shareAwardCallback1;
    }

    @Override
    public void onClose()
    {
        try
        {
            if (!MediaApplication.isOverSea())
            {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_share_btn_close");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
