/*
 * Checks a login result for the leak and weak password flags and walks the user through them.
 * handleLoginResult stores the result and shows a dialog when a check fires. OK asks the listener
 * to start the password change page with request code 1. onActivityResult then either logs in
 * again with the returned Q and T or reports the stored result as success. handleLoginResult must
 * run before onClick or onActivityResult, which read that stored result.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.api.auth.TokenLogin;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;

import org.json.JSONObject;

public class PwdChangeDialogHandler implements DialogManager.OnClickListener {
    private final Activity activity;

    private final int requestCode = 1;
    private Dialog dialog;
    private UserTokenInfo result;

    final PwdChangeDialogHandler.PwdChangeListener listener;

    public PwdChangeDialogHandler(Activity activity, PwdChangeDialogHandler.PwdChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void handleLoginResult(UserTokenInfo response) {
        this.result = response;
        // A result with neither flag skips the dialog and goes straight to onVerifyRequired. A
        // flagged one calls onConfirm first.
        if (needsVerification(response)) {
            listener.onConfirm();
            showVerifyDialog(response);
        } else {
            listener.onVerifyRequired(response);
        }
    }

    private boolean needsVerification(UserTokenInfo response) {
        // True when either check is both enabled and fired, for example leakCheckEnabled and
        // pwdLeaked both true with the weak check off.
        return isPasswordSet(response) || isSecPhoneVerified(response);
    }

    private boolean isPasswordSet(UserTokenInfo response) {
        return response.leakCheckEnabled && response.pwdLeaked;
    }

    private boolean isSecPhoneVerified(UserTokenInfo response) {
        return response.weakCheckEnabled && response.pwdWeak;
    }

    private final void showVerifyDialog(UserTokenInfo response) {

        // The dialog type depends on which password check was triggered
        int dialogType = isPasswordSet(response) ? (response.leakWarningOnly ? 201016 : 201015) : 201017;

        // The dialog is kept in the field so dismissDialog, which both onClick and
        // onActivityResult call, can close it.
        dialog = DialogManager.getInstance().showDialog(activity, this, 1, 10002, dialogType, "");
    }

    private String getString(int resId) {
        return ResourceUtils.getString(activity, resId);
    }

    public final void dismissDialog() {
        DialogUtils.closeDialog(activity, dialog);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            dismissDialog();

            // Result code 1 with data logs in again using the Q and T extras. Anything else,
            // including a cancelled page with code 0, reports the stored result as success.
            if (resultCode == this.requestCode && data != null) {
                String q = data.getStringExtra("Q");
                String t = data.getStringExtra("T");
                submitUnbind(result.account, q, t);
            } else {
                if (listener != null)
                    listener.onSuccess(result);
            }
        }
    }

    private void submitUnbind(String uid, String q, String t) {
        listener.onDismiss();
        // The login uses the stored result's account with the returned Q and T. Its outcome goes
        // to PwdChangeAuthCallback, which reports through this same listener.
        TokenLogin api = new TokenLogin(activity, ClientAuthKey.getDefault(), new PwdChangeAuthCallback(this));
        api.login(uid, q, t);
    }

    @Override
    public void onClick(Dialog dialog, int buttonId) {
        dismissDialog();
        // OK opens the password change page with the stored Q, T and qid, and a flag marking that
        // it came from login.
        if (buttonId == R.id.qihoo_accounts_dialog_ok) {
            Bundle b = new Bundle();
            b.putString("title", getString(R.string.qihoo_accounts_webview_chpwd));
            b.putString("url", "https://profile.example/profile/chuserpwdwap?client=app&appJumpNotify=1&isShowSuccess=1");
            b.putString("Q", result.q);
            b.putString("T", result.t);
            b.putString("qid", result.qid);
            b.putBoolean("leak.pwd.from.login", true);
            listener.onStartActivity(b, requestCode);
        } else if (isPasswordSet(result) && result.leakWarningOnly) {
            new LastLoginStore(activity).clear();
            listener.onSuccess(result);
        } else {
            listener.onDismiss();
            listener.onVerifyRequired(result);
        }
    }

    public interface PwdChangeListener {
        void onError(int category, int code, String msg, JSONObject extra);

        void onConfirm();

        void onStartActivity(Bundle arguments, int requestCode);

        void onSuccess(UserTokenInfo response);

        void onVerifyRequired(UserTokenInfo response);

        void onDismiss();
    }
}
