/*
 * Runs on the home fragment's handler after a crop upload succeeds. It reloads the account's user
 * image into the avatar view without the memory cache, then refreshes the profile.
 */
package com.media.editor.homepage;

import com.media.editor.util.ImageUtils;
import com.solradex.wukongtv.account.AccountManager;

class AvatarSaveRunnable implements Runnable {
    final CropDoneListener owner;

    AvatarSaveRunnable(CropDoneListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageUtils.loadImageNoMemoryCache(owner.fragment.getContext(), AccountManager.getInstance(owner.fragment.getContext()).getUserImage(), owner.fragment.avatarView);
        owner.fragment.refreshProfile();
    }
}
