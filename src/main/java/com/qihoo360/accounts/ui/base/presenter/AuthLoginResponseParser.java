package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.ApiRequest;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;

/**
 * Parses the third-party sign-in answer into OAuthLoginResult; an unparsable answer gives null.
 */
class AuthLoginResponseParser implements ApiRequest.ResponseParser {
    @Override
    public ResultInfo parseResponse(String response) {
        OAuthLoginResult result = new OAuthLoginResult();
        return result.parse(response) ? result : null;
    }
}
