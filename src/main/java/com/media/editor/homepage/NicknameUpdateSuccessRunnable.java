/*
 * Applies a confirmed nickname: it shows it in the fragment, saves it through the login manager,
 * posts a user-info-changed event, then closes the input dialog and the loading indicator.
 */
package com.media.editor.homepage;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.login.LoginManager2;

class NicknameUpdateSuccessRunnable implements Runnable {
    final NicknameUpdateListener parent;

    NicknameUpdateSuccessRunnable(NicknameUpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.fragment.userNick.setText(this.parent.nickname);
        LoginManager2.getInstance().saveNickname(this.parent.parent.fragment.context, this.parent.nickname);
        EventBusHelper.post(new EventbusEvents.UserInfoChangedEvent());
        // The dialogs close last, after the new name is already shown and saved.
        this.parent.parent.fragment.inputDialog.dismiss();
        LoadingHelper.getInstance().dismiss();
    }
}
