/*
 * Drives the SMS step of the phone login flow: it sends a verification code to the phone, reads
 * the code the user types, and either logs in with it or completes a third-party login by sending
 * the code with the platform tokens. onCreate pulls the phone, country, send token (vt), captcha
 * values and platform tokens out of the argument bundle that the static buildArgs helpers write.
 * The sending, captchaShowing and loggingIn flags are set here and block repeat requests while a
 * loading dialog is open. Each network request reports back through one of the final callback
 * objects built with this presenter, which then route to handleError, the dialog helpers or
 * onVerifyRequired.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.SendSmsCode;
import com.qihoo360.accounts.api.auth.SmsCodeLogin;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.listener.RequestListener;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;
import com.qihoo360.accounts.ui.base.utils.LoginRecord;
import com.qihoo360.accounts.ui.base.utils.LoginRecordManager;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.view.ISmsVerifyView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsVerifyPresenter extends BasePresenter<ISmsVerifyView> implements PwdChangeDialogHandler.PwdChangeListener {

    /**
     * @param src     来源类型
     * @param country 国家地区对象 {@link #KEY_SMS_COUNTRY}
     * @param mobile  手机号 {@link #KEY_SMS_MOBILE}
     * @param vt      {@link #KEY_SMS_VT}
     * @return A arguments bundle
     */
    public static Bundle buildArgs(final String src, final Country country, final String mobile, final String vt) {
        // Only the base keys are written here; onCreate falls back to empty strings for the
        // captcha values and to null for the platform tokens.
        Bundle args = new Bundle();
        args.putString(KEY_FROM_TAG, src);
        args.putParcelable(KEY_SMS_COUNTRY, country);
        args.putString(KEY_SMS_MOBILE, mobile);
        args.putString(KEY_SMS_VT, vt);
        return args;
    }

    public static Bundle buildArgsWithCaptcha(final String src, final Country country, final String mobile, final String vt, final String uc, final String sc) {
        Bundle args = new Bundle();
        args.putString(KEY_FROM_TAG, src);
        args.putParcelable(KEY_SMS_COUNTRY, country);
        args.putString(KEY_SMS_MOBILE, mobile);
        args.putString(KEY_SMS_VT, vt);
        args.putString(KEY_SMS_CAPTCHA_UC, uc);
        args.putString(KEY_SMS_CAPTCHA_SC, sc);
        return args;
    }

    public static Bundle buildArgsWithUserInfo(final String src, final Country country, final String mobile, final String vt,
                                               final String platformName, final String accessToken, final String openId) {
        Bundle args = new Bundle();
        args.putString(KEY_FROM_TAG, src);
        args.putParcelable(KEY_SMS_COUNTRY, country);
        args.putString(KEY_SMS_MOBILE, mobile);
        args.putString(KEY_SMS_VT, vt);
        args.putString(KEY_PLATFORM_NAME, platformName);
        args.putString(KEY_ACCESS_TOKEN, accessToken);
        args.putString(KEY_OPEN_ID, openId);
        return args;
    }

    public static Bundle buildArgsWithCaptchaAndUserInfo(final String src, final Country country, final String mobile, final String vt,
                                                         final String uc, final String sc, final String platformName,
                                                         final String accessToken, final String openId) {
        Bundle args = new Bundle();
        args.putString(KEY_FROM_TAG, src);
        args.putParcelable(KEY_SMS_COUNTRY, country);
        args.putString(KEY_SMS_MOBILE, mobile);
        args.putString(KEY_SMS_VT, vt);
        args.putString(KEY_SMS_CAPTCHA_UC, uc);
        args.putString(KEY_SMS_CAPTCHA_SC, sc);
        args.putString(KEY_PLATFORM_NAME, platformName);
        args.putString(KEY_ACCESS_TOKEN, accessToken);
        args.putString(KEY_OPEN_ID, openId);
        return args;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        this.arguments = arguments;

        try {
            // A listener that is missing or not an IAccountListener leaves listener null, so
            // handleError and onVerifyRequired fall back to their built-in behaviour.
            listener = (IAccountListener) arguments.getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            listener = null;
        }

        // Fields are read in order inside one try, so an exception part way through leaves the
        // remaining fields at their declared defaults, for example an empty countryCode and the
        // default 11-digit regex.
        try {
            fromTag = this.arguments.getString(KEY_FROM_TAG);
            phone = this.arguments.getString(KEY_SMS_MOBILE);
            captchaUc = this.arguments.getString(KEY_SMS_CAPTCHA_UC, "");
            captchaSc = this.arguments.getString(KEY_SMS_CAPTCHA_SC, "");
            vt = this.arguments.getString(KEY_SMS_VT);
            platformName = this.arguments.getString(KEY_PLATFORM_NAME);
            accessToken = this.arguments.getString(KEY_ACCESS_TOKEN);
            openId = this.arguments.getString(KEY_OPEN_ID);
            country = this.arguments.getParcelable(KEY_SMS_COUNTRY);
            // With no country in the bundle, the device default country is used, so countryCode
            // and mobileRegex always come from some Country unless an exception was thrown
            // earlier.
            if (country == null) {
                country = CountryUtils.getDefaultCountry(activity);
            }
            countryCode = country.getCountryCode();
            mobileRegex = country.getPattern();
        } catch (Exception e) {
            // Ignore
        }

        // This lookup is outside any try, so arguments must be non-null even though the blocks
        // above tolerate failures.
        headIconSize = arguments.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }

        loginSecType = arguments.getString("user_login_sec_type");
        if (TextUtils.isEmpty(loginSecType)) {
            loginSecType = "bool";
        }

        userInfoFields = arguments.getString("user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }

        infoTask = new LoginRecordManager(activity);

        // The countdown starts as soon as the presenter is created, so the page assumes a code has
        // already been sent by the previous step.
        view.startCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();

        view.setRetryAction(new SmsVerifyRetryAction(this));
        view.setBackAction(new SmsVerifyBackAction(this));
    }

    final void sendSmsCode() {
        ProgressUtils.hideSoftInput(activity);

        // A second tap while a send is in flight is ignored; sending stays true until something
        // else resets it, and nothing in this class does.
        if (sending) {
            return;
        }

        if (!PhoneValidator.checkPhone(activity, phone, mobileRegex)) {
            return;
        }

        sending = true;
        sendingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, sendCallback);
        // 发送短信验证码
        if (loginTask == null) {
            // The SendSmsCode task is built once and reused for later resends, so its listener and
            // options are fixed at first use.
            loginTask = new SendSmsCode.Builder(activity)
                    .clientAuthKey(ClientAuthKey.getDefault())
                    .condition("0").smsScene("0")
                    .listener(loginCallback).build();
        }
        // Plain string concatenation of countryCode and phone, with no separator and no trimming.
        final String fullMobile = countryCode + phone;
        // A non-empty vt from the previous step takes priority; otherwise the captcha values are
        // sent, which are empty strings when none were passed.
        if (!TextUtils.isEmpty(vt)) {
            loginTask.sendByVt(fullMobile, vt);
        } else {
            loginTask.sendByCaptcha(fullMobile, captchaSc, captchaUc);
        }
    }

    final void verifySmsCode() {
        ProgressUtils.hideSoftInput(activity);

        // Once onDismiss has set captchaShowing, later verify taps return here until onConfirm
        // clears the flag.
        if (captchaShowing) {
            return;
        }

        if (!PhoneValidator.checkPhone(activity, phone, mobileRegex)) {
            return;
        }

        final String smsCode = view.getSmsCode();
        if (!InputValidator.checkSmsCode(activity, smsCode)) {
            return;
        }

        // onDismiss opens the loading dialog and sets captchaShowing before the login request
        // starts, so a double tap cannot send a second login.
        onDismiss();

        SmsCodeLogin smsTask = new SmsCodeLogin(activity, ClientAuthKey.getDefault(), smsCallback);
        smsTask.login(countryCode + phone, smsCode, captchaSc, captchaUc, headIconSize, loginSecType, userInfoFields);
    }

    /**
     * skip must be non-null because of skip.equals; the value "0" means the user filled in phone
     * and code, and any other value sends only the platform token fields.
     */
    void accessSmsStatus(String skip) {
        ProgressUtils.hideSoftInput(activity);

        if (loggingIn) {
            return;
        }
        // 仅验证，和拼组登录参数
        Map<String, String> params = new HashMap<>();
        params.put("platform", platformName);
        params.put("skip_fill", skip);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        params.put("head_type", headIconSize);
        params.put("fields", userInfoFields);

        if (skip.equals("0")) {
            // This check uses the country pattern directly rather than mobileRegex, so country
            // must be non-null here.
            if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
                return;
            }

            final String smsCode = view.getSmsCode();

            if (!InputValidator.checkSmsCode(activity, smsCode)) {
                return;
            }

            params.put("mobile", countryCode + phone);
            params.put("smscode", smsCode);
            // vt is added only when present, so a login reached through the captcha path sends no
            // vt key.
            if (!TextUtils.isEmpty(vt)) {
                params.put("vt", vt);
            }
        }

        // showLoginDialog sets loggingIn, which blocks further calls until hideLoginDialog resets
        // it.
        showLoginDialog();

        requestOauthLogin(params);
    }

    private void requestOauthLogin(Map<String, String> params) {
        final CommonRequest task = new CommonRequest(activity, ClientAuthKey.getDefault(), oauthCallback);
        // The phone is captured when the request starts, so the callback reads this value even if
        // phone changes before the response arrives.
        oauthMobile = phone;
        final String api = "CommonAccount.oauthLogin";
        task.requestWithParser(api, params, null, null, new SmsVerifyBindResponseFactory(this));
    }

    final void showSmsLoginPage() {
        // Any earlier reader is unregistered before a new one is registered, so repeat calls leave
        // only one listener filling in the code.
        SmsCodeReader.unregister(activity, blockingDialog);
        blockingDialog = SmsCodeReader.register(activity, new SmsVerifyInputListener(this));
        view.startCountDown();
    }

    final void dismissSending() {
        DialogUtils.closeDialog(activity, sendingDialog);
    }

    final void dismissCaptcha() {
        DialogUtils.closeDialog(activity, captchaDialog);
    }

    final void handleError(final int tag, final int code, final String message, final JSONObject errTipsObj) {
        // The external listener gets the first chance; a true return means it handled the error
        // and no toast is shown.
        if (listener != null && listener.handleLoginError(tag, code, message)) {
            return;
        }

        ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, tag, code, message));
    }

    @Override
    public void onDismiss() {
        // Setting the flag before the dialog appears blocks verifySmsCode while the login is in
        // progress.
        captchaShowing = true;
        captchaDialog = DialogManager.getInstance().showLoadingDialog(activity, 1, captchaCallback);
    }

    @Override
    public void onConfirm() {
        captchaShowing = false;
        dismissCaptcha();
    }

    public void showLoginDialog() {
        loggingIn = true;
        loginDialog = DialogManager.getInstance().showLoadingDialog(activity, 9, dismissCallback);
    }

    public void hideLoginDialog() {
        loggingIn = false;
        DialogUtils.closeDialog(activity, loginDialog);
    }

    @Override
    public void onSuccess(UserTokenInfo loginToken) {
        // Ignore
    }

    @Override
    public void onVerifyRequired(UserTokenInfo loginToken) {
        // The phone and country are recorded before the success handoff, and the login type is
        // stored as "SMS" on every success.
        if (infoTask != null) {
            infoTask.save(new LoginRecord(phone, country));
        }
        new LastLoginStore(activity).saveLoginType("SMS");

        // The loading dialog opened by onDismiss is closed before control passes to the listener
        // or the activity.
        dismissCaptcha();

        if (listener != null && listener.handleLoginSuccess(activity, loginToken)) {
            return;
        }
        activity.onLoginSuccess(loginToken);
    }

    @Override
    public void onError(final int tag, final int code, final String message, final JSONObject errTipsObj) {
        handleError(tag, code, message, errTipsObj);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // activityResultHandler is null unless something in the package assigns it; results are
        // then only seen by the base class.
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static Bundle buildAutoLoginArgs(String account, Country country) {
        Bundle bundle = new Bundle();
        bundle.putString("_quc_subpage_auto_login_account", account);
        bundle.putParcelable("_quc_subpage_auto_login_country", country);
        bundle.putBoolean("_quc_subpage_auto_login", true);
        return bundle;
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed and the SMS reader released before the base teardown runs, while
        // activity is still set.
        DialogUtils.closeDialog(sendingDialog);
        DialogUtils.closeDialog(captchaDialog);
        DialogUtils.closeDialog(loginDialog);
        SmsCodeReader.unregister(activity, blockingDialog);
        SmsCodeReader.release();
        super.onDestroy();
    }

    private static final String KEY_SMS_VT = "key.sms.vt";
    public static final String KEY_SMS_COUNTRY = "key.sms.country";
    public static final String KEY_SMS_MOBILE = "key.sms.mobile";
    private static final String KEY_FROM_TAG = "key.from_tag";
    private static final String KEY_SMS_CAPTCHA_UC = "key.sms.captcha_uc";
    private static final String KEY_SMS_CAPTCHA_SC = "key.sms.captcha_sc";
    private static final String KEY_PLATFORM_NAME = "key.complete.user_info.platform_name";
    private static final String KEY_ACCESS_TOKEN = "key.complete.user_info.access_token";
    private static final String KEY_OPEN_ID = "key.complete.user_info.open_id";

    private static final String TAG = "SmsPhonePresenter";

    private Bundle arguments;

    private Country country;
    String fromTag = "";
    String phone = "";
    String countryCode = "";
    /**
     * The default pattern accepts optional leading whitespace followed by exactly 11 digits;
     * onCreate replaces it with the country's pattern.
     */
    private String mobileRegex = "\\s*[0-9]{11}";
    String vt = null;

    PwdChangeDialogHandler activityResultHandler;

    String platformName = "";
    private String accessToken = "";
    private String openId = "";
    private String captchaSc = "";
    private String captchaUc = "";

    /**
     * The three flags are package-private so the same-package helper classes built with this
     * presenter can reach them.
     */
    boolean captchaShowing = false;
    private LoadingDialog captchaDialog = null;

    boolean loggingIn = false;
    private LoadingDialog loginDialog;
    String oauthMobile;

    private IAccountListener listener;
    private LoadingDialog sendingDialog;
    boolean sending = false;
    private LoginRecordManager infoTask;
    private SendSmsCode loginTask;
    private SmsCodeReader blockingDialog;

    private String headIconSize;
    private String loginSecType;
    private String userInfoFields;

    /**
     * The callbacks are created once with this presenter, so every request and dialog shares the
     * same instances.
     */
    private final LoadingDialog.DialogListener sendCallback = new SmsVerifyFlagResetCallback(this);
    private final SendSmsCodeListener loginCallback = new SmsVerifySendCallback(this);
    private final LoadingDialog.DialogListener captchaCallback = new SmsVerifyCancelCallback(this);
    private final LoadingDialog.DialogListener dismissCallback = new SmsVerifyDialogDismissCallback(this);
    private final LoginListener smsCallback = new SmsVerifyLoginCallback(this);
    private final RequestListener oauthCallback = new SmsVerifyOauthCallback(this);
}
