package com.qihoo360.accounts.ui.base.presenter;

/**
 * Scheduled captcha load of the modify-password page.
 */
class ModifyPwdCaptchaTask implements Runnable {
    final ModifyPwdPresenter presenter;

    ModifyPwdCaptchaTask(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.fetchCaptcha();
    }
}
