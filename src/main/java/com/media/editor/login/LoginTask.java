package com.media.editor.login;

import android.app.Activity;

import com.media.editor.MediaApplication;
import com.solradex.wukongtv.account.AccountManager;

/**
 * One "logged in?" step of a flow that needs the user: start() answers at once when the user is
 * logged in; otherwise it opens the login page and answers when that login finishes.
 */
public class LoginTask {
    /** Told whether the user is logged in now. */
    public interface Callback {
        void onResult(boolean loggedIn);
    }

    private final Activity activity;
    private Callback callback;

    public LoginTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
            finish(true);
            return;
        }
        LoginManager2.getInstance().addPendingCallback(new Pending(this));
        LoginManager2.getInstance().startLogin(activity);
    }

    void finish(boolean loggedIn) {
        if (callback != null) {
            callback.onResult(loggedIn);
        }
    }

    private static class Pending implements com.solradex.wukongtv.account.AccountManager.PendingCallback {
        final LoginTask task;

        Pending(LoginTask task) {
            this.task = task;
        }

        @Override
        public boolean onLoginResult(boolean isLoginSuccess, Object tag) {
            task.finish(isLoginSuccess);
            return true;
        }
    }
}
