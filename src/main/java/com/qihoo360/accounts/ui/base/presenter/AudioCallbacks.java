package com.qihoo360.accounts.ui.base.presenter;

/**
 * Voice-code choice on the completion page: sends the code again after the captcha check.
 */
class AudioCallbacks implements PresenterAction {
    final CompleteUserInfoPresenter presenter;

    AudioCallbacks(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.submitCaptcha();
    }
}
