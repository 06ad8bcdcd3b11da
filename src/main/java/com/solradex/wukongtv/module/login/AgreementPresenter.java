package com.solradex.wukongtv.module.login;

import android.content.Intent;
import android.view.View;

import com.solradex.wukongtv.module.agreement.AgreementView;
import com.solradex.wukongtv.module.webview.WKTVWebViewActivity;
import com.solradex.wukongtv.util.config.WKTVConfigManager;

/**
 * Agreement view that opens the service agreement in a web view, with the URL taken from remote
 * config.
 */
class AgreementPresenter extends AgreementView{
    final SmsLoginController owner;
    AgreementPresenter(SmsLoginController owner, View view){
        super(view);
        this.owner=owner;
    }
    @Override
    public void onAgreementClick() {
        Intent intent = new Intent(owner.activity, WKTVWebViewActivity.class);
        intent.putExtra("Title", "《星云影像用户服务协议》");
        intent.putExtra("Url", WKTVConfigManager.getInstance().getConfig().getRegisterAgreement());
        owner.activity.startActivity(intent);
    }
}
