package com.media.editor.login;

import android.app.Activity;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.qihoo360.accounts.ui.a_2;

/**
 * Result of the 360 login page opened by LoginManager2: a login stores the account
 * (saveLoginInfo) and continues with the bind / profile checks; a failure is reported.
 */
class MainAccountListener implements a_2.AccountListener {
    private int requestCode;
    private int recommendid;
    /** 1 when the page was opened to bind a third-party account (bindType). */
    private int bandLogin;
    private String bindType;

    MainAccountListener setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    MainAccountListener setRecommendid(int recommendid) {
        this.recommendid = recommendid;
        return this;
    }

    MainAccountListener setBandLogin(int bandLogin, String bindType) {
        this.bandLogin = bandLogin;
        this.bindType = bindType;
        return this;
    }

    @Override
    public boolean onLoginSuccess(Activity activity, com.qihoo360.accounts.api.a.b.b info) {
        LoginManager2 manager = LoginManager2.getInstance();
        manager.saveLoginInfo(activity, info);
        Activity host = manager.currentActivity != null ? manager.currentActivity : activity;
        manager.handleLoginSuccess(host, info);
        postPlatformEvent(true);
        return true;
    }

    @Override
    public void onLoginError(int errno, String errmsg) {
        LoginManager2.getInstance().reportLoginFailure(errno);
        // What waited on this login is dropped: a later login carries none of it out.
        LoginManager2.getInstance().dispatchCallbacks(false);
        postPlatformEvent(false);
    }

    @Override
    public void onCancel() {
        LoginManager2.getInstance().dispatchCallbacks(false);
        postPlatformEvent(false);
    }

    /** A login asked for a course (startLoginWithRecommend) hands its result on to MainActivity. */
    private void postPlatformEvent(boolean success) {
        if (requestCode != LoginManager2.LOGIN_REQUEST_CODE) {
            return;
        }
        EventbusEvents.PlatformEvent event = new EventbusEvents.PlatformEvent();
        event.requestCode = requestCode;
        event.success = success;
        event.recommendId = recommendid;
        EventBusHelper.post(event);
    }
}
