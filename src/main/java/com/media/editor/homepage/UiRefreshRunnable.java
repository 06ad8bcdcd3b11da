/*
 * Runs on the UI thread after user info arrives, calling updateStats on the fragment held by the
 * callback.
 */
package com.media.editor.homepage;

class UiRefreshRunnable implements Runnable {
    final UserInfoCallback callback;

    UiRefreshRunnable(UserInfoCallback userInfoCallback){
        callback = userInfoCallback;
    }

    @Override
    public void run() {
        callback.mineFragment.updateStats();
    }
}
