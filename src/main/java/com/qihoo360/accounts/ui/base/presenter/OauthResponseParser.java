/*
 * Parses each response body into a new OAuthLoginResult and returns it, or returns null when parse
 * returns false. Callers therefore get either a parsed result or nothing.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.ApiRequest;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.ui.base.oauth.model.OAuthLoginResult;

class OauthResponseParser implements ApiRequest.ResponseParser {

    OauthResponseParser(CompleteUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ResultInfo parseResponse(String response) {
        OAuthLoginResult result = new OAuthLoginResult();
        if (result.parse(response)) {
            return result;
        }
        return null;
    }

    private final CompleteUserInfoPresenter presenter;
}
