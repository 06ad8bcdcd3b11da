/*
 * Click handler that shares the composed video at pendingTitle through FacebookShareManager, after
 * checking that the package named below is installed.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.R;
import com.media.editor.overseashare.FacebookShareManager;
import com.media.editor.overseashare.OverSeaShareManager;
import com.media.editor.util.ResourceUtil;

/**
 * 目的：Facebook分享点击监听器
 */
class FacebookShareClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    FacebookShareClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If that package is missing, a dialog naming the service is shown and nothing is shared;
        // a detached fragment also skips the share.
        if (!OverSeaShareManager.getInstance().isAppInstalled("com.facebook.katana")) {
            fragment.showUninstallDialog(ResourceUtil.getString(R.string.share_name_facebook));
            return;
        }
        if (fragment.getActivity() != null) {
            FacebookShareManager.getInstance().share(fragment.getActivity(), fragment.pendingTitle);
        }
    }
}
