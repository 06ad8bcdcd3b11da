/*
 * Response parser that fills an OAuthLoginInfo from the raw response and returns it only when
 * parseResponse reports success. A failed parse yields null.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.RequestWrapper;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginInfo;

class SmsVerifyBindResponseFactory implements RequestWrapper.ResponseParser {
    final SmsVerifyPresenter presenter;
    
    SmsVerifyBindResponseFactory(SmsVerifyPresenter p) {
        presenter = p;
    }
    
    @Override
    public ResponseInfo parse(String response) {
        OAuthLoginInfo bindResult = new OAuthLoginInfo();
        return (bindResult.parseResponse(response)) ? bindResult : null;
    }
}
