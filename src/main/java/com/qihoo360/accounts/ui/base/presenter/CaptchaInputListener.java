package com.qihoo360.accounts.ui.base.presenter;

/**
 * The captcha field of the completion page asks for a captcha image.
 */
class CaptchaInputListener implements PresenterAction {
    final CompleteUserInfoPresenter presenter;

    CaptchaInputListener(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.requestCaptchaImage();
    }
}
