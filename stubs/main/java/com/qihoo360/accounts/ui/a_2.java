package com.qihoo360.accounts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class a_2 {
    /** Result of the login page. */
    public interface AccountListener {
        /** Return true when the host has handled the login and the page may close. */
        boolean onLoginSuccess(Activity activity, com.qihoo360.accounts.api.a.b.b info);

        void onLoginError(int errno, String errmsg);

        void onCancel();
    }

    /** Result of the bind-mobile page. */
    public interface BindMobileListener {
        void onBindSuccess(Activity activity, String mobile);

        void onBindError(int errno, String errmsg);
    }

    static AccountListener accountListener;
    static BindMobileListener bindListener;

    /** Opens the login page. */
    public static void a(Activity activity, Bundle options, AccountListener listener, int requestCode) {
        a(activity, options, listener, requestCode, null);
    }

    /** Opens the login page with the "last login" tip. */
    public static void a(Activity activity, Bundle options, AccountListener listener, int requestCode, String tip) {
        accountListener = listener;
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_MODE, SignInActivity.MODE_LOGIN);
        intent.putExtra(SignInActivity.EXTRA_OPTIONS, options);
        intent.putExtra(SignInActivity.EXTRA_TIP, tip);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a 360 account web page (e.g. account cancellation) signed in with the given cookie;
     * the page's end comes back as onActivityResult(requestCode).
     */
    public static void a(Activity activity, Bundle options, int requestCode, String title, String url,
                         String cookie, String qid, String uhid) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_MODE, SignInActivity.MODE_WEB);
        intent.putExtra(SignInActivity.EXTRA_OPTIONS, options);
        intent.putExtra(SignInActivity.EXTRA_TITLE, title);
        intent.putExtra(SignInActivity.EXTRA_URL, url);
        intent.putExtra(SignInActivity.EXTRA_COOKIE, cookie);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the bind-mobile page for the signed-in account (its Q/T cookies). */
    public static void a(Activity activity, Bundle options, BindMobileListener listener, String q, String t) {
        bindListener = listener;
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_MODE, SignInActivity.MODE_BIND);
        intent.putExtra(SignInActivity.EXTRA_OPTIONS, options);
        intent.putExtra(SignInActivity.EXTRA_Q, q);
        intent.putExtra(SignInActivity.EXTRA_T, t);
        activity.startActivity(intent);
    }
}
