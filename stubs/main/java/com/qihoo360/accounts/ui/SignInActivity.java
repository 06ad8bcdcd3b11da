package com.qihoo360.accounts.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.api.a.SignInHttp;
import com.qihoo360.accounts.api.a.c.d;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.AppViewActivity;
import com.qihoo360.accounts.ui.base.Navigator;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;
import com.qihoo360.accounts.ui.base.presenter.SmsPhoneLoginPresenter;
import com.qihoo360.accounts.ui.base.view.ISmsPhoneLoginView;
import com.qihoo360.accounts.ui.base.c.a.c;
import com.qihoo360.accounts.ui.base.c.b;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 *
 * The login page is the SDK's one-page SMS sign-in: it hosts the project's own
 * SmsPhoneLoginPresenter (ui/base/presenter) as its ISmsPhoneLoginView, so the presenter sends the
 * code (with the image captcha when the server asks for one) and signs in; the account it hands
 * to onLoginSuccess goes on to the app's AccountListener. The bind page posts the bind itself.
 */
public class SignInActivity extends AppViewActivity implements ISmsPhoneLoginView, Navigator {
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
    private TextView countryView;
    private EditText captchaInput;
    private ImageView captchaImage;
    private SmsPhoneLoginPresenter presenter;
    private PresenterAction sendAction;
    private PresenterAction loginAction;
    private PresenterAction refreshAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);
        if (mode == MODE_WEB) {
            showWebPage();
            return;
        }
        Bundle options = getIntent().getBundleExtra(EXTRA_OPTIONS);
        if (mode == MODE_LOGIN) {
            showSmsLoginPage(options);
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        String titleText = options == null ? null : options.getString(b.KEY_TITLE);
        title.setText("Bind phone number");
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

    /** The SMS sign-in page: country, phone, captcha (when asked), code; SmsPhoneLoginPresenter drives it. */
    private void showSmsLoginPage(Bundle options) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        String titleText = options == null ? null : options.getString(b.KEY_TITLE);
        title.setText(TextUtils.isEmpty(titleText) ? "Log in" : titleText);
        title.setTextSize(20);
        root.addView(title);
        String tip = getIntent().getStringExtra(EXTRA_TIP);
        if (!TextUtils.isEmpty(tip)) {
            TextView tipView = new TextView(this);
            tipView.setText(tip);
            root.addView(tipView);
        }
        countryView = new TextView(this);
        root.addView(countryView);
        firstInput = new EditText(this);
        firstInput.setHint("Phone number");
        firstInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(firstInput);
        captchaImage = new ImageView(this);
        captchaImage.setVisibility(View.GONE);
        captchaImage.setOnClickListener(new ActionClick(this, ActionClick.REFRESH));
        root.addView(captchaImage);
        captchaInput = new EditText(this);
        captchaInput.setHint("Characters in the picture");
        captchaInput.setVisibility(View.GONE);
        root.addView(captchaInput);
        Button send = new Button(this);
        send.setText("Send code");
        send.setOnClickListener(new ActionClick(this, ActionClick.SEND));
        root.addView(send);
        secondInput = new EditText(this);
        secondInput.setHint("SMS code");
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(secondInput);
        Button submit = new Button(this);
        submit.setText("Log in");
        submit.setOnClickListener(new ActionClick(this, ActionClick.LOGIN));
        root.addView(submit);
        messageView = new TextView(this);
        root.addView(messageView);
        setContentView(root);
        presenter = new SmsPhoneLoginPresenter();
        presenter.setActivity(this);
        presenter.setView(this);
        presenter.setNavigator(this);
        presenter.onCreate(options != null ? options : new Bundle());
    }

    /** The presenter's sign-in ended with an account: the app's listener takes it, then the page closes. */
    @Override
    public void onLoginSuccess(UserTokenInfo info) {
        com.qihoo360.accounts.api.a.b.b account = new com.qihoo360.accounts.api.a.b.b();
        account.b = info.qid;
        account.c = info.q;
        account.d = info.t;
        account.e = TextUtils.isEmpty(info.username) ? info.account : info.username;
        account.g = info.nickname;
        account.i = info.avatar;
        account.n = info.mobile;
        account.m = TextUtils.isEmpty(info.platformName) ? "SMS" : info.platformName;
        new c(this).a(account.m);
        a_2.AccountListener listener = a_2.accountListener;
        if (listener == null || listener.onLoginSuccess(this, account)) {
            super.onLoginSuccess(info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    // ---- ISmsPhoneLoginView ----

    private String countryCode = "";

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getPhoneNumber() {
        return firstInput.getText().toString().trim();
    }

    @Override
    public String getCaptcha() {
        return captchaInput.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        return secondInput.getText().toString().trim();
    }

    @Override
    public boolean isCaptchaShown() {
        return captchaImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setCountry(String countryCode, String countryName) {
        this.countryCode = countryCode;
        countryView.setText(countryName + " " + countryCode);
    }

    @Override
    public void setPhoneNumber(String phone) {
        firstInput.setText(phone);
    }

    @Override
    public void fillSmsCode(String code) {
        secondInput.setText(code);
    }

    @Override
    public void showCaptcha(Bitmap captcha, PresenterAction refreshAction) {
        this.refreshAction = refreshAction;
        captchaImage.setImageBitmap(captcha);
        captchaImage.setVisibility(View.VISIBLE);
        captchaInput.setVisibility(View.VISIBLE);
        captchaInput.setText("");
    }

    @Override
    public void resetCaptcha() {
        captchaImage.setVisibility(View.GONE);
        captchaInput.setVisibility(View.GONE);
        captchaInput.setText("");
    }

    @Override
    public void setSelectCountryAction(PresenterAction action) {
        // One country (the default) is offered.
    }

    @Override
    public void setSendAction(PresenterAction action) {
        sendAction = action;
    }

    @Override
    public void setLoginAction(PresenterAction action) {
        loginAction = action;
    }

    // ---- Navigator: the stand-in has no other pages ----

    @Override
    public void showView(String viewName, Bundle data, boolean finishCurrent) {
        messageView.setText("Not offered: " + viewName);
    }

    @Override
    public void showViewForResult(String viewName, Bundle data, int requestCode) {
        messageView.setText("Not offered: " + viewName);
    }

    /** Runs the presenter's send / login / captcha refresh action. */
    private static class ActionClick implements View.OnClickListener {
        static final int SEND = 0;
        static final int LOGIN = 1;
        static final int REFRESH = 2;
        final SignInActivity activity;
        final int which;

        ActionClick(SignInActivity activity, int which) {
            this.activity = activity;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            PresenterAction action = which == SEND ? activity.sendAction
                    : which == LOGIN ? activity.loginAction : activity.refreshAction;
            if (action != null) {
                action.execute();
            }
        }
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
            params.put("mobile", first);
            params.put("sms_code", second);
            params.put("Q", getIntent().getStringExtra(EXTRA_Q));
            params.put("T", getIntent().getStringExtra(EXTRA_T));
        } catch (Exception ignored) {
        }
        SignInHttp.post("/sec/bindMobile", params, d.a(), new SignInHttp.Result() {
            @Override
            public void onDone(int errno, String errmsg, JSONObject data) {
                onAnswer(errno, errmsg, data, first);
            }
        });
    }

    void onAnswer(int errno, String errmsg, JSONObject data, String first) {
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
