package com.qihoo360.accounts.ui.base.presenter;

/**
 * Scheduled captcha load of the modify-password page.
 */
class CaptchaListener implements Runnable {
    final ModifyPwdPresenter presenter;

    CaptchaListener(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.fetchCaptcha();
    }
}
