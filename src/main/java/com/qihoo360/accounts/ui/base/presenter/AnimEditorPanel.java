package com.qihoo360.accounts.ui.base.presenter;

/**
 * Refresh action of the bind page's captcha: loads a new captcha image.
 */
class AnimEditorPanel implements PresenterAction {
    final BindMobilePresenter presenter;

    AnimEditorPanel(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        presenter.requestCaptcha();
    }
}
