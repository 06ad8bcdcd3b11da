/*
 * Answers the nickname-update request. On success it logs a statistic when an activity is attached
 * and the build is not overseas, then posts the UI update. On error it posts a toast; both paths
 * hand their UI work to the fragment's main handler.
 */
package com.media.editor.homepage;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class NicknameUpdateListener implements MySettingFragment.ActionCallback {
    final String nickname;

    final NicknameLoginCallback parent;

    NicknameUpdateListener(NicknameLoginCallback parent, String nickname) {
        this.parent = parent;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess() {
        if (this.parent.fragment.getActivity() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(this.parent.fragment.getActivity(), "qhme_update_setting_nickname_success");
        }

        this.parent.fragment.mainHandler.post(new NicknameUpdateSuccessRunnable(this));
    }

    @Override
    public void onError(String message) {
        // The server's message, not the nickname, goes to the error runnable to be shown.
        this.parent.fragment.mainHandler.post(new NicknameUpdateErrorRunnable(this, message));
    }
}
