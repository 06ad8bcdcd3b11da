/*
 * Share result listener for overseas sharing: success and failure take no action, while the
 * progress callback turns a progress of 18 into an uninstalled-app dialog for Instagram or YouTube
 * and shows a share-failed toast for any other value.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.overseashare.OverSeaShareTypeEnum;
import com.media.editor.overseashare.ShareCallback;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 目的：海外分享回调
 */
class OverseaShareCallback implements ShareCallback {
    private final ComposeFragment fragment;

    OverseaShareCallback(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(OverSeaShareTypeEnum overSeaShareEnum, Object... param) {
    }

    @Override
    public void onShareFailed(OverSeaShareTypeEnum overSeaShareEnum, Object... param) {
        if (overSeaShareEnum.equals(OverSeaShareTypeEnum.TYPE_INSTAGRAM)) {

        } else if (overSeaShareEnum.equals(OverSeaShareTypeEnum.TYPE_YOUTUBE)) {
        }
    }

    @Override
    public void onShareProgress(OverSeaShareTypeEnum overSeaShareEnum, int progress, Object... param) {
        // Any value other than 18, even 100, reaches the toast branch; 18 for a share type other
        // than these two shows nothing.
        if (progress == 18) {

            if (overSeaShareEnum.equals(OverSeaShareTypeEnum.TYPE_INSTAGRAM)) {
                fragment.showUninstallDialog(ResourceUtil.getString(R.string.share_name_instagram));
            } else if (overSeaShareEnum.equals(OverSeaShareTypeEnum.TYPE_YOUTUBE)) {
                fragment.showUninstallDialog(ResourceUtil.getString(R.string.share_name_youtube));
            }
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.share_fail));
            return;
        }
    }
}
