package com.qihoo360.accounts.ui.base.presenter;

/**
 * Confirm action of the captcha page: checks the typed captcha and sends the SMS code.
 */
class CaptchaVerifyViewAction implements PresenterAction {
    final CaptchaVerifyPresenter presenter;

    CaptchaVerifyViewAction(CaptchaVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.verifyCaptcha();
    }
}
