/*
 * Applies a successful profile fetch on the main thread. It shows the phone, saves it as the
 * nickname, broadcasts UserInfoChangedEvent and refreshes the account info and profile.
 */
package com.media.editor.homepage;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.login.LoginManager2;

class LoginSuccessRunnable implements Runnable {
    final LoginResultListener owner;

    LoginSuccessRunnable(LoginResultListener outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        owner.outer.fragment.phoneText.setText(owner.phone);
        LoginManager2.getInstance().saveNickname(owner.outer.fragment.getContext(), owner.phone);
        EventBusHelper.post(new EventbusEvents.UserInfoChangedEvent());
        owner.outer.fragment.accountInfo.refreshUser();
        owner.outer.fragment.refreshProfile();
        // Dismissed last, so the dialog stays up until every refresh has been issued.
        LoadingHelper.getInstance().dismiss();
    }
}
