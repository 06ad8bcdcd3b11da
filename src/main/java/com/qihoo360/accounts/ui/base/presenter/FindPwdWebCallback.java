/*
 * Handles the reply to the account check made before an SMS code is sent. Success sends the code
 * for the stored user name. Failure clears checkingAccount and closes the check dialog.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;

class FindPwdWebCallback implements RequestListener {

    FindPwdWebCallback(FindPwdPresenter presenter, String username) {
        this.presenter = presenter;
        this.username = username;
    }

    @Override
    public void onSuccess(ResultInfo result) {
        presenter.sendSmsCode(username);
    }

    @Override
    public void onError(int type, int code, String msg, ResultInfo result) {
        presenter.checkingAccount = false;
        presenter.dismissCheckDialog();
        // Code 1040503 casts the result to FindPwdPresenter.ErrorResponse, puts its title and
        // jumpTo into the arguments, and opens the web view. Every other code goes to
        // handleErrorMessage.
        if (code == 1040503) {
            FindPwdPresenter.ErrorResponse response = (FindPwdPresenter.ErrorResponse) result;
            presenter.arguments.putString("title", response.errorDetail.title);
            presenter.arguments.putString("url", response.errorDetail.jumpTo);
            presenter.navigate("qihoo_account_web_view", presenter.arguments);
        } else {
            presenter.handleErrorMessage(type, code, msg);
        }
    }

    private final FindPwdPresenter presenter;
    private final String username;
}
