package com.solradex.wukongtv.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gpsoft.someapp.util.widget.LoadingDialog;
import com.login.R;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.data.GPDataManager;
import com.solradex.framework.handler.GPHandler;
import com.solradex.framework.network.GPNetwork;
import com.solradex.framework.util.tools.Tools;
import com.solradex.framework.util.tools.Utils;
import com.solradex.wukongtv.account.InviteHelper;
import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.data.UserDataManager;
import com.solradex.wukongtv.helper.WKTVUtils;
import com.solradex.wukongtv.module.input.PhoneInputView;
import com.solradex.wukongtv.module.input.SmsCodeInputView;
import com.solradex.wukongtv.module.title.TitleBarView;

/**
 * Controller of the phone login screen: phone number and SMS code, then LoginApi.quickRegister
 * (which logs in, creating the account when it is new); LoginSuccessCallback stores the token and
 * closes the screen.
 */
public class LoginController extends GPController {

    /** Told once the signed-in user's profile is stored. */
    public interface LoginCallback {
        void onLoggedIn();
    }

    WKTVLoginActivity activity;
    /** Invite code this screen was opened with, and the one in use now. */
    String savedInviteCode;
    String inviteCode;
    private GPNetwork network;
    private PhoneInputView phoneInput;
    private SmsCodeInputView smsCodeInput;

    public LoginController(WKTVLoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        activity.setContentView(R.layout.loginsms);
        InviteHelper.getInstance().bind(activity);
        savedInviteCode = InviteHelper.getInstance().getInviteCode();
        inviteCode = savedInviteCode;

        TitleBarView title = new LoginTitle(this, activity.findViewById(R.id.title));
        title.analyzeView();
        title.setTitle(activity.getString(R.string.str_login_title));
        title.showBackButton();

        phoneInput = new PhoneInputView(activity.findViewById(R.id.phonecode_input_view));
        phoneInput.analyzeView();
        phoneInput.setHint(activity.getString(R.string.phone_inputer_hint_str));

        smsCodeInput = new LoginSmsInput(this, activity.findViewById(R.id.phonesms_check_code_input_view));
        smsCodeInput.analyzeView();

        activity.findViewById(R.id.smscheck_code_input_view).setVisibility(View.GONE);
        activity.findViewById(R.id.divider_a_input_and_b_input_view).setVisibility(View.GONE);
        activity.findViewById(R.id.agreen_doc_view).setVisibility(View.GONE);
        activity.findViewById(R.id.registerAccount).setOnClickListener(new QuickRegisterClick(this));
        TextView loginButton = activity.findViewById(R.id.login_button);
        loginButton.setText(activity.getString(R.string.str_login_title));
        loginButton.setOnClickListener(new LoginClick(this));
    }

    void sendSmsCode() {
        String phone = phoneInput.getPhone();
        if (!Utils.isNameMatchMobilePattern(phone)) {
            smsCodeInput.stopCountDown();
            WKTVUtils.showToast(activity, activity.getString(R.string.str_phonenumber_invalid));
            return;
        }
        LoginApi.sendSmsCode(activity, phone, "0", inviteCode, "", new SmsSentCallback(this));
    }

    void login() {
        if (!Tools.isNetworkAvailable(activity)) {
            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.network_unable));
            return;
        }
        String phone = phoneInput.getPhone();
        String smsCode = smsCodeInput.getCode();
        if (TextUtils.isEmpty(phone)) {
            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_phonenumber));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_sms_checkcode));
            return;
        }
        LoadingDialog.show(activity, "");
        LoginApi.quickRegister(activity, phone, smsCode, inviteCode, "", new LoginSuccessCallback(this));
    }

    void onLoginFailed(int errorCode, String message) {
        LoadingDialog.dismiss();
        WKTVUtils.showErrorToast(activity, errorCode, message);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (network != null) {
            network.cancelAll();
        }
    }

    @Override
    public boolean needCacheToApplication() {
        return false;
    }

    @Override
    public boolean onBackKeyEvent() {
        return false;
    }

    @Override
    public GPHandler initHandler() {
        return new LoginHandler(this);
    }

    @Override
    public GPNetwork initNetwork() {
        if (network == null) {
            network = new GPNetwork();
        }
        return network;
    }

    @Override
    public GPDataManager initDataManager() {
        return UserDataManager.getInstance();
    }

    @Override
    public String getName() {
        return "登录页";
    }

    private static class LoginTitle extends TitleBarView {
        final LoginController owner;

        LoginTitle(LoginController owner, View view) {
            super(view);
            this.owner = owner;
        }

        @Override
        public void onBackClick() {
            owner.activity.finish();
        }
    }

    private static class LoginSmsInput extends SmsCodeInputView {
        final LoginController owner;

        LoginSmsInput(LoginController owner, View view) {
            super(owner.activity, view, 120);
            this.owner = owner;
        }

        @Override
        public void onSendCodeClick() {
            owner.sendSmsCode();
        }
    }

    private static class SmsSentCallback implements LoginApi.Callback {
        final LoginController owner;

        SmsSentCallback(LoginController owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String token) {
        }

        @Override
        public void onFailure(int errorCode, String message) {
            owner.smsCodeInput.stopCountDown();
            WKTVUtils.showErrorToast(owner.activity, errorCode, message);
        }
    }

    /** The register link opens the phone quick-register screen (SmsLoginController). */
    private static class QuickRegisterClick implements View.OnClickListener {
        final LoginController owner;

        QuickRegisterClick(LoginController owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.activity.startActivity(new Intent(owner.activity, WKTVLoginSmsActivity.class));
        }
    }

    private static class LoginClick implements View.OnClickListener {
        final LoginController owner;

        LoginClick(LoginController owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.login();
        }
    }
}
