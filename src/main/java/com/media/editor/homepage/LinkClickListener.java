/*
 * Click handler for the self-run image. When host.platLink is non-empty, it posts OpenLinkRunnable
 * to run 100 ms later on a Handler bound to the clicking thread's looper. An empty or null link
 * does nothing.
 */
package com.media.editor.homepage;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

/**
 * 平台自营广告图片点击时打开跳转链接
 */
class LinkClickListener implements View.OnClickListener {
    final BannerController host;

    LinkClickListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(host.platLink)) {
            new Handler().postDelayed(new OpenLinkRunnable(this), 100);
        }
    }
}
