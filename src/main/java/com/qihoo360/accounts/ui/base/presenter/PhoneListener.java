package com.qihoo360.accounts.ui.base.presenter;

/**
 * Scheduled captcha load of the sign-up page.
 */
class PhoneListener implements Runnable {
    final MobileRegisterPresenter presenter;

    PhoneListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.fetchCaptcha();
    }
}
