package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.ApiRequest;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;

/**
 * Parses the phone completion page's third-party sign-in answer into OAuthLoginResult; an
 * unparsable answer gives null.
 */
class PhoneOauthLoginCallback implements ApiRequest.ResponseParser {
    final CompleteUserInfoPhonePresenter presenter;

    PhoneOauthLoginCallback(CompleteUserInfoPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ResultInfo parseResponse(String response) {
        OAuthLoginResult result = new OAuthLoginResult();
        return result.parse(response) ? result : null;
    }
}
