/*
 * Score listener for ComposeFragment. It does nothing unless the fragment has a context, a
 * publishButtonText and is added. Otherwise it sets isPublishing and, when titleEnabled, opens a
 * share dialog whose message contains the score and whose close goes to ShareCloseCallback.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.util.ResourceUtil;

class ShareAwardCallback implements HomepageConfig.ShareScoreHelper.OnScoreListener
{
    final ComposeFragment publishFragment;

    ShareAwardCallback(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onScore(int scope)
    {
        if (publishFragment.context == null)
        {
            return;
        }
        if (publishFragment.publishButtonText == null)
        {
            return;
        }
        if (!publishFragment.isAdded())
        {
            return;
        }
        // isPublishing is set even when titleEnabled is false and no dialog opens.
        publishFragment.isPublishing = true;
        if (publishFragment.titleEnabled)
        {
            publishFragment.shareDialogHelper.showShareDialog(ResourceUtil.getString(R.string.share_you_could_get) + scope + ResourceUtil.getString(R.string.score_o), scope, publishFragment.publishButtonText, null, new ShareCloseCallback(this), 0);
        }
    }
}
