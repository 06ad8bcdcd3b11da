/*
 * Check-code input for the registration screen whose refresh button asks the controller for a new
 * check code through onLoginSuccess, which calls LoginApi.requestCheckCode.
 */
package com.solradex.wukongtv.module.login;

import android.view.View;

import com.solradex.wukongtv.module.input.CheckCodeInputView;

class CheckCodePresenter extends CheckCodeInputView{
    final SmsLoginController owner;

    CheckCodePresenter(SmsLoginController owner, View view){
        super(view);
        this.owner=owner;
    }
    @Override
    public void onRefreshClick() {
        owner.onLoginSuccess();
    }
}
