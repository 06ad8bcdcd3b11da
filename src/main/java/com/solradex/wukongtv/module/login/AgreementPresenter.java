/*
 * Wires the agreement area of the SMS registration screen so a tap opens LoginWebViewActivity on
 * the register-agreement address, launched from the owning controller's activity.
 */
package com.solradex.wukongtv.module.login;

import android.content.Intent;
import android.view.View;

import com.solradex.wukongtv.module.agreement.AgreementView;
import com.solradex.wukongtv.LoginWebViewActivity;
import com.solradex.wukongtv.util.config.WKTVConfigManager;

class AgreementPresenter extends AgreementView{
    final SmsLoginController owner;
    AgreementPresenter(SmsLoginController owner, View view){
        super(view);
        this.owner=owner;
    }
    @Override
    public void onAgreementClick() {
        // The address is read from WKTVConfigManager's current config on every click rather than
        // being stored when the presenter is built.
        Intent intent = LoginWebViewActivity.createIntent(owner.activity,
                WKTVConfigManager.getInstance().getConfig().getRegisterAgreement());
        owner.activity.startActivity(intent);
    }
}
