package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.listener.ResultListener;

/**
 * Result listener that clears loggingIn before passing success or error to the presenter's static
 * handlers.
 */
class BasePasswordLoginCallback implements ResultListener {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginCallback(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSuccess(ResultInfo result) {
        presenter.loggingIn = false;
        BasePasswordLoginPresenter.onLoginSuccess(presenter, result);
    }
    
    @Override
    public void onError(int errCode) {
        presenter.loggingIn = false;
        BasePasswordLoginPresenter.onLoginError(presenter, errCode);
    }
}
