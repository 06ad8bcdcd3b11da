/*
 * Click handler for the underlined register link. It starts WKTVRegisterActivity from the
 * controller's activity without finishing the SMS screen.
 */
package com.solradex.wukongtv.module.login;

import android.content.Intent;
import android.view.View;

import com.solradex.wukongtv.module.register.WKTVRegisterActivity;

class RegisterClickListener implements View.OnClickListener {

    final SmsLoginController owner;
    RegisterClickListener(SmsLoginController owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent =
                new Intent(owner.activity, WKTVRegisterActivity.class);
        owner.activity.startActivity(intent);
    }
}
