package com.qihoo360.accounts.ui.base.presenter;

/**
 * Refresh action of the captcha page: loads a new captcha image.
 */
class CaptchaVerifyRefreshAction implements PresenterAction {
    final CaptchaVerifyPresenter presenter;

    CaptchaVerifyRefreshAction(CaptchaVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.requestCaptcha();
    }
}
