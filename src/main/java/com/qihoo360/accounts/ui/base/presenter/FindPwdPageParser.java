/*
 * Parses each response body into a new FindPwdPresenter.ErrorResponse, an inner class created
 * through the presenter. The parsed object is returned without checking how parsing went.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.ApiRequest;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

class FindPwdPageParser implements ApiRequest.ResponseParser {

    FindPwdPageParser(FindPwdPresenter findPasswordPresenter) {
        this.presenter = findPasswordPresenter;
    }

    @Override
    public ResultInfo parseResponse(String response) {
        FindPwdPresenter.ErrorResponse result = presenter.new ErrorResponse();
        result.parse(response);
        return result;
    }

    private final FindPwdPresenter presenter;
}
