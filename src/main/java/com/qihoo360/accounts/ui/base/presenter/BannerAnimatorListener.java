package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;

/**
 * Fills an SMS code read from the inbox into the bind page.
 */
class BannerAnimatorListener implements SmsCodeReader.Listener {
    final BindMobilePresenter presenter;

    BannerAnimatorListener(BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCodeRead(String code) {
        if (presenter.view != null) {
            presenter.view.setSmsCode(code);
        }
    }
}
