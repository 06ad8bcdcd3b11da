/*
 * Result listener bound to one password login presenter. Both outcomes reset its loading flag
 * first, so the static handlers always run with loading already false.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.listener.ResultListener;

/**
 * Result listener that clears loading before passing success or error to the presenter's static
 * handlers.
 */
class BasePasswordLoginCallback implements ResultListener {
    final BasePasswordLoginPresenter presenter;
    
    BasePasswordLoginCallback(BasePasswordLoginPresenter p) {
        presenter = p;
    }
    
    @Override
    public void onSuccess(ResultInfo result) {
        presenter.loading = false;
        // Both outcomes go through static presenter methods that take the presenter as their first
        // argument.
        BasePasswordLoginPresenter.onLoginSuccess(presenter, result);
    }
    
    @Override
    public void onError(int errCode) {
        presenter.loading = false;
        BasePasswordLoginPresenter.callShowError(presenter, errCode);
    }
}
