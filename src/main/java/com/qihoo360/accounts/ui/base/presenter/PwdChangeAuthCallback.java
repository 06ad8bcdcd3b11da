/*
 * Takes the token login that PwdChangeDialogHandler starts after the password page returns, and
 * reports it through the handler's listener.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

class PwdChangeAuthCallback implements LoginListener {

    final PwdChangeDialogHandler handler;

    PwdChangeAuthCallback(PwdChangeDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(UserTokenInfo info) {
        this.handler.listener.onVerifyRequired(info);
    }

    @Override
    public void onError(int category, int code, String msg) {
        // Both failure kinds call onConfirm before onError and pass null as the extra JSON.
        // onNotice is ignored.
        this.handler.listener.onConfirm();
        this.handler.listener.onError(category, code, msg, null);
    }

    @Override
    public void onRequestError(int category, int code, String msg) {
        this.handler.listener.onConfirm();
        this.handler.listener.onError(category, code, msg, null);
    }

    @Override
    public void onNotice(String message) {
    }
}
