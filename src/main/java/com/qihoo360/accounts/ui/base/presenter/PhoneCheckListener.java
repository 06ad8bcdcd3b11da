package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.listener.IAccountCheckListener;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;

/**
 * Answer of the phone completion page's number check: a number that may get a code goes on to the
 * code page with the check's vt; when the server wants a captcha first, the captcha page opens.
 */
class PhoneCheckListener implements IAccountCheckListener {
    final CompleteUserInfoPhonePresenter presenter;

    PhoneCheckListener(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckSuccess(String vt) {
        presenter.cancelCheck();
        if (presenter.view == null) {
            return;
        }
        presenter.goToSmsVerify(presenter.country, presenter.view.getPhoneNumber(), vt);
    }

    @Override
    public void onCheckNeedCaptcha() {
        presenter.cancelCheck();
        if (presenter.view == null) {
            return;
        }
        presenter.goToCaptchaVerify(presenter.country, presenter.view.getPhoneNumber());
    }

    @Override
    public void onCheckError(int errorType, int errorCode, String errorMessage) {
        presenter.cancelCheck();
        ToastManager.getInstance().showToast(presenter.activity,
                ErrorUtils.getErrorMessage(presenter.activity, errorType, errorCode, errorMessage));
    }
}
