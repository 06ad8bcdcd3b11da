package com.solradex.wukongtv.module.register;

import android.app.Activity;
import android.os.Bundle;

import com.media.editor.login.LoginManager2;

/**
 * "Register an account" from the quick-register screen: hands over to the 360 account screens
 * (LoginManager2), where an account with password is registered, and closes.
 */
public class WKTVRegisterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager2.setTag(WKTVRegisterActivity.class.getSimpleName());
        LoginManager2.getInstance().startLogin(this);
        finish();
    }
}
