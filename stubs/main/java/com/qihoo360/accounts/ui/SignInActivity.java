package com.qihoo360.accounts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.api.a.SignInHttp;
import com.qihoo360.accounts.api.a.c.d;
import com.qihoo360.accounts.ui.base.c.a.c;
import com.qihoo360.accounts.ui.base.c.b;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class SignInActivity extends Activity {
    static final String EXTRA_MODE = "qihoo_account_mode";
    static final String EXTRA_OPTIONS = "qihoo_account_options";
    static final String EXTRA_TIP = "qihoo_account_tip";
    static final String EXTRA_Q = "qihoo_account_q";
    static final String EXTRA_T = "qihoo_account_t";
    static final int MODE_LOGIN = 1;
    static final int MODE_BIND = 2;
    static final int MODE_WEB = 3;
    static final String EXTRA_TITLE = "qihoo_account_web_title";
    static final String EXTRA_URL = "qihoo_account_web_url";
    static final String EXTRA_COOKIE = "qihoo_account_web_cookie";

    private int mode;
    private EditText firstInput;
    private EditText secondInput;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);
        if (mode == MODE_WEB) {
            showWebPage();
            return;
        }
        Bundle options = getIntent().getBundleExtra(EXTRA_OPTIONS);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        String titleText = options == null ? null : options.getString(b.KEY_TITLE);
        title.setText(mode == MODE_BIND ? "Bind phone number" : (TextUtils.isEmpty(titleText) ? "Log in" : titleText));
        title.setTextSize(20);
        root.addView(title);
        String tip = getIntent().getStringExtra(EXTRA_TIP);
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = new TextView(this);
            tipView.setText(tip);
            root.addView(tipView);
        }
        firstInput = new EditText(this);
        firstInput.setHint(mode == MODE_BIND ? "Phone number" : "Account or phone number");
        firstInput.setInputType(mode == MODE_BIND ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        root.addView(firstInput);
        secondInput = new EditText(this);
        secondInput.setHint(mode == MODE_BIND ? "SMS code" : "Password");
        secondInput.setInputType(mode == MODE_BIND ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(secondInput);
        if (mode == MODE_BIND) {
            Button send = new Button(this);
            send.setText("Send code");
            send.setOnClickListener(new SendCodeClick(this));
            root.addView(send);
        }
        Button submit = new Button(this);
        submit.setText(mode == MODE_BIND ? "Bind" : "Log in");
        submit.setOnClickListener(new SubmitClick(this));
        root.addView(submit);
        messageView = new TextView(this);
        root.addView(messageView);
        setContentView(root);
    }

    /** A 360 web page with the account's cookies set for its host. */
    private void showWebPage() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        String cookie = getIntent().getStringExtra(EXTRA_COOKIE);
        if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(url)) {
            android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
            for (String part : cookie.split(";")) {
                manager.setCookie(url, part.trim());
            }
        }
        android.webkit.WebView webView = new android.webkit.WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new android.webkit.WebViewClient());
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    void sendCode() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", firstInput.getText().toString().trim());
            params.put("Q", getIntent().getStringExtra(EXTRA_Q));
            params.put("T", getIntent().getStringExtra(EXTRA_T));
        } catch (Exception ignored) {
        }
        SignInHttp.post("/sec/sendSmsCode", params, d.a(), new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                messageView.setText(errno == 0 ? "Code sent" : errmsg);
            }
        });
    }

    void submit() {
        final String first = firstInput.getText().toString().trim();
        String second = secondInput.getText().toString().trim();
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            messageView.setText("Fill in both fields");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (mode == MODE_BIND) {
                params.put("mobile", first);
                params.put("sms_code", second);
                params.put("Q", getIntent().getStringExtra(EXTRA_Q));
                params.put("T", getIntent().getStringExtra(EXTRA_T));
            } else {
                params.put("account", first);
                params.put("password", second);
            }
        } catch (Exception ignored) {
        }
        SignInHttp.post(mode == MODE_BIND ? "/sec/bindMobile" : "/sec/login", params, d.a(), new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                onAnswer(errno, errmsg, data, first);
            }
        });
    }

    void onAnswer(int errno, String errmsg, JSONObject data, String first) {
        if (mode == MODE_BIND) {
            a_2.BindMobileListener listener = a_2.bindListener;
            if (errno == 0) {
                if (listener != null) {
                    listener.onBindSuccess(this, first);
                }
                finish();
            } else {
                messageView.setText(errmsg);
                if (listener != null) {
                    listener.onBindError(errno, errmsg);
                }
            }
            return;
        }
        a_2.AccountListener listener = a_2.accountListener;
        if (errno == 0 && data != null) {
            com.qihoo360.accounts.api.a.b.b info = com.qihoo360.accounts.api.a.b.b.fromJson(data, "default_360");
            new c(this).a(info.m);
            if (listener == null || listener.onLoginSuccess(this, info)) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            messageView.setText(errmsg);
            if (listener != null) {
                listener.onLoginError(errno, errmsg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_LOGIN && a_2.accountListener != null) {
            a_2.accountListener.onCancel();
        }
        super.onBackPressed();
    }

    private static class SubmitClick implements View.OnClickListener {
        final SignInActivity activity;

        SubmitClick(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submit();
        }
    }

    private static class SendCodeClick implements View.OnClickListener {
        final SignInActivity activity;

        SendCodeClick(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.sendCode();
        }
    }
}
