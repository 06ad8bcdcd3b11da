/*
 * Receives SMS codes read by SmsCodeReader and writes each into the presenter's view. A code is
 * dropped when the view is null.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;

class SmsVerifyInputListener implements SmsCodeReader.Listener {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyInputListener(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onCodeRead(String editable) {
        if (presenter.view != null) {
            presenter.view.setSmsCode(editable);
        }
    }
}
