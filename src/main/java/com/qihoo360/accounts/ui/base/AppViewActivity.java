package com.qihoo360.accounts.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

/**
 * The activity that hosts the account pages: it ends the sign-in flow with its result.
 * A login hands the account back as the result's "data" extra (RESULT_OK).
 */
public class AppViewActivity extends Activity {
    public static final String KEY_DATA = "data";

    public void exitWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    public void onLoginSuccess(UserTokenInfo info) {
        Intent data = new Intent();
        data.putExtra(KEY_DATA, info);
        exitWithResult(RESULT_OK, data);
    }

    /** The server's answer held no account: the flow ends without one. */
    public void handleLoginError() {
        exitWithResult(RESULT_CANCELED, null);
    }
}
