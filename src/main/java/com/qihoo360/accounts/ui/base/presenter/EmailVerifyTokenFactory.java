/*
 * Response parser that builds a SecWayResult bound to the given presenter, which the presenter.new
 * syntax requires for an inner class. It fills the result from the raw text and returns it without
 * checking the parse.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.RequestWrapper;
import com.qihoo360.accounts.api.auth.model.response.ResponseInfo;

class EmailVerifyTokenFactory implements RequestWrapper.ResponseParser {
    final VerifySecWayEmailPresenter presenter;
    
    EmailVerifyTokenFactory(VerifySecWayEmailPresenter p) {
        presenter = p;
    }
    
    @Override
    public ResponseInfo parse(String response) {
        VerifySecWayEmailPresenter.SecWayResult result = presenter.new SecWayResult();
        result.parseResponse(response);
        return result;
    }
}
