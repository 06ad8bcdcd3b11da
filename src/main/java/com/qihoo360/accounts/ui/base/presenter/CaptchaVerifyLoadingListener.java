package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;

import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Ending the captcha page's wait dialog allows a new request.
 */
class CaptchaVerifyLoadingListener implements LoadingDialog.DialogListener {
    final CaptchaVerifyPresenter presenter;

    CaptchaVerifyLoadingListener(CaptchaVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Dialog dialog) {
        presenter.requesting = false;
    }
}
