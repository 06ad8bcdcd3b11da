/*
 * Click handler that wraps the composed file path from pendingTitle in a video share bean and
 * hands it to the overseas share manager, which reports back through the fragment's shareListener.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.overseashare.OverSeaShareBean;
import com.media.editor.overseashare.OverSeaShareEnum;
import com.media.editor.overseashare.OverSeaShareManager;

/**
 * 目的：海外分享按钮点击监听器
 */
class OverseaShareClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    OverseaShareClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OverSeaShareBean overSeaShareBean = new OverSeaShareBean();
        overSeaShareBean.videoPath = fragment.pendingTitle;
        overSeaShareBean.shareEnum = OverSeaShareEnum.OVERSEA_SHARE_VIDEO;
        // getActivity is passed as it is, so a detached fragment passes null.
        OverSeaShareManager.getInstance().shareByBean(fragment.getActivity(), overSeaShareBean, fragment.shareListener);
    }
}
