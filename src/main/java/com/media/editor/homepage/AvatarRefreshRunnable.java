/*
 * Loads the signed-in account's image into the settings fragment's user icon as a circle. It is
 * posted to the main handler once an avatar crop finishes.
 */
package com.media.editor.homepage;

import com.media.editor.util.ImageUtils;
import com.solradex.wukongtv.account.AccountManager;

class AvatarRefreshRunnable implements Runnable {
    final AvatarUploadCallback parent;

    AvatarRefreshRunnable(AvatarUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ImageUtils.loadCircleImage(this.parent.fragment.getContext(), AccountManager.getInstance(this.parent.fragment.getContext()).getUserImage(), this.parent.fragment.userIcon);
    }
}
