/*
 * During download progress, shows the icon when the bean's vip value is 0 and hides it otherwise,
 * but only if the icon is not already visible.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowVipIconRunnable implements Runnable {
    final DownloadProgressListener4 parent;

    ShowVipIconRunnable(DownloadProgressListener4 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        if (parent.icon.getVisibility() != View.VISIBLE) {
            parent.icon.setVisibility(parent.bean.getVip() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
