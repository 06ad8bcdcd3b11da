/*
 * Drives a screen that asks a user who signed in through a third-party platform for a phone
 * number, then finishes the OAuth login either with that number or without it. onCreate reads the
 * platform access token, open id and platform name from the argument bundle, along with display
 * options. onStart connects the view's country, next and skip clicks to listener objects built
 * with this presenter. The account check is guarded by checkInProgress and the oauthLogin call by
 * pending, and each flag is cleared by its matching cancel or hide method. Fields left
 * package-visible (country, platformName, verifyToken, lastPhone and the flags) can be reached by
 * those same-package helper classes.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.accounts.api.auth.AccountCheckRequest;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.SendSmsCodeRequest;
import com.qihoo360.accounts.api.auth.listener.IAccountCheckListener;
import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.view.CompleteUserInfoPhoneView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class CompleteUserInfoPhonePresenter extends BaseLoginPresenter<CompleteUserInfoPhoneView> {
    /**
     * Bundle keys written by createArguments and read in onCreate; CompleteUserInfoPresenter uses
     * the same four strings, so a bundle built by either class can be read by the other.
     */
    private static final String ACCESS_TOKEN_KEY = "_quc_subpage_access_token";

    private static final String OPEN_ID_KEY = "_quc_subpage_open_id";

    private static final String PLATFORM_NAME_KEY = "_quc_subpage_platform_name";

    private static final String MUST_SET_INFO_KEY = "_quc_subpage_must_set_info";

    /**
     * Sent as head_type; onCreate replaces it from the bundle and falls back to "s" when the
     * bundle value is blank.
     */
    private String headIconSize = "s";

    /**
     * Comma-separated list sent as the oauthLogin "fields" parameter; onCreate restores this same
     * list when neither bundle key supplies one.
     */
    private String userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";

    Country country;

    /**
     * The empty strings are only initial values: onCreate overwrites both, and Bundle.getString
     * returns null for a key that is absent.
     */
    private String accessToken = "";

    private String openId = "";

    String platformName = "";

    private LoadingDialog checkDialog;

    private LoadingDialog pendingDialog;

    private AccountCheckRequest authRequest;

    private String setUserInfoFlag;
    /**
     * When false, a country returned by the picker is ignored and the default country from
     * onCreate stays in use.
     */
    private boolean overseaSupported;

    /**
     * Set when an account check starts and cleared only by cancelCheck, so further taps are
     * ignored until the check's dialog is dismissed.
     */
    boolean checkInProgress;

    PwdChangeDialogHandler captchaHelper;

    /**
     * Country code plus phone of the last SMS request; a different value on the next request
     * clears verifyToken.
     */
    private String lastAccountKey;

    /**
     * True from showLoadingDialog until hideLoadingDialog, and submitOAuthLogin returns early
     * while it is set.
     */
    boolean pending;

    /**
     * No method in this class gives it a value other than null; requestCaptcha clears it whenever
     * the target number changes.
     */
    String verifyToken;

    /**
     * Phone field text captured by doOAuthLogin each time an oauthLogin request is sent, including
     * skip requests.
     */
    String lastPhone;

    /**
     * Hides the keyboard, ignores the call while a check is running, and validates the phone
     * against the current country's pattern before doing anything else, so an invalid number
     * leaves checkInProgress false.
     */
    final void checkPhoneExists() {
        ProgressUtils.hideSoftInput(activity);
        if (checkInProgress) {
            return;
        }
        final String phone = view.getPhoneNumber();
        final String captcha = view.getCaptcha();
        // 手机号验证
        if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
            return;
        }
        checkInProgress = true;
        // Cancelling this dialog is routed to loadingListener; the dialog is closed again by
        // cancelCheck.
        checkDialog = DialogManager.getInstance().showLoadingDialog(activity, 4, loadingListener);
        // The AccountCheckRequest is created on first use and reused for later checks, always with
        // the same loginListener.
        if (authRequest == null) {
            authRequest = new AccountCheckRequest(activity, ClientAuthKey.getDefault(), loginListener);
        }
        // The number is passed without the country code, unlike requestCaptcha and
        // submitOAuthLogin, which both prefix it.
        authRequest.check(captcha, phone);
    }


    /**
     * Builds an SMS-code request with condition "12" and SMS type "0" and sends it to the country
     * code joined directly to the phone text, with no separator, so that code plus number forms
     * one key.
     */
    final void requestCaptcha() {
        ProgressUtils.hideSoftInput(activity);
        SendSmsCodeRequest request = new SendSmsCodeRequest.Builder(activity)
                .authKey(ClientAuthKey.getDefault()).condition("12").smsType("0")
                .listener(userInfoListener).build();
        // 传入国家代码＋手机号
        String accountKey = country.getCountryCode() + view.getPhoneNumber();
        // 若用户修改手机号,重置verify token
        if (TextUtils.isEmpty(lastAccountKey) || !accountKey.equals(lastAccountKey)) {
            lastAccountKey = accountKey;
            verifyToken = null;
        }
        // After the check above, lastAccountKey always equals accountKey, so this sends to the
        // number now in the field.
        request.send(lastAccountKey);
    }

    /**
     * skipFill "0" sends the entered phone as "mobile" after validation; any other value sends
     * only the OAuth credentials, head size and field list. A validation failure returns before
     * showLoadingDialog, so pending stays false and the user can retry.
     */
    void submitOAuthLogin(String skipFill) {
        ProgressUtils.hideSoftInput(activity);
        if (pending) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("platform", platformName);
        requestParams.put("skip_fill", skipFill);
        requestParams.put("access_token", accessToken);
        requestParams.put("openid", openId);
        requestParams.put("head_type", headIconSize);
        requestParams.put("fields", userInfoFields);

        String phone = "";
        // 若为完善手机登录,则取手机号
        if (skipFill.equals("0")) {
            phone = view.getPhoneNumber();
            // 手机号验证，校验格式，不能为空等
            if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
                return;
            }
            requestParams.put("mobile", country.getCountryCode() + phone);
        }
        // Setting pending before the request starts means a second tap during the call is dropped
        // at the guard above.
        showLoadingDialog();
        doOAuthLogin(requestParams);
    }

    /**
     * The RPC result goes to oauthListener, and the raw response is parsed by
     * PhoneOauthLoginCallback, which is built with this presenter.
     */
    private void doOAuthLogin(Map<String, String> params) {
        RpcRequest request = new RpcRequest(activity, ClientAuthKey.getDefault(), oauthListener);
        lastPhone = view.getPhoneNumber();
        request.requestWithParser("CommonAccount.oauthLogin", params, null, null, new PhoneOauthLoginCallback(this));
    }

    /**
     * Clears the guard first, so the next tap can start a new check even if closing the dialog
     * fails to complete.
     */
    final void cancelCheck() {
        checkInProgress = false;
        DialogUtils.closeDialog(activity, checkDialog);
    }

    /**
     * Each listener is created once per presenter and bound to it; the dialogs and requests opened
     * here reuse these instances.
     */
    private final LoadingDialog.DialogListener loadingListener = new CheckDialogListener(this);

    private final LoadingDialog.DialogListener cancelListener = new PendingDialogListener(this);

    private final IAccountCheckListener loginListener = new PhoneCheckListener(this);

    private final SendSmsCodeListener userInfoListener = new SmsCodeSendListener(this);

    private final RequestListener oauthListener = new PhoneOauthLoginListener(this);

    /**
     * A mustsetinfo value of true makes onCreate hide the skip control whatever the socialize flag
     * says.
     */
    public static Bundle createArguments(String access_token, String open_id, boolean mustsetinfo,
                                         String type) {
        Bundle arguments = new Bundle();
        arguments.putString(ACCESS_TOKEN_KEY, access_token);
        arguments.putString(OPEN_ID_KEY, open_id);
        arguments.putString(PLATFORM_NAME_KEY, type);
        arguments.putBoolean(MUST_SET_INFO_KEY, mustsetinfo);

        return arguments;
    }

    /**
     * Skip visibility rule: hidden when the must-set flag is true; otherwise hidden only when
     * "socialize_login_set_userinfo" is "2". For example, flag "1" with must-set false leaves skip
     * visible. Only the first three reads are inside the try block.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        country = CountryUtils.getDefaultCountry(activity);
        try {
            accessToken = savedState.getString(ACCESS_TOKEN_KEY);
            openId = savedState.getString(OPEN_ID_KEY);
            platformName = savedState.getString(PLATFORM_NAME_KEY);
        } catch (Exception e) {
        }

        headIconSize = savedState.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }

        // Fallback order: "oauth_user_info_fields", then "user_info_fields", then the built-in
        // default list.
        userInfoFields = savedState.getString("oauth_user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = savedState.getString("user_info_fields");
        }
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }

        setUserInfoFlag = savedState.getString("socialize_login_set_userinfo");
        int defaultVisibility = "2".equals(setUserInfoFlag) ? View.GONE : View.VISIBLE;
        int skipVisibility = savedState.getBoolean(MUST_SET_INFO_KEY, false) ? View.GONE : defaultVisibility;
        overseaSupported = savedState.getBoolean("support_oversea_type", false);
        view.setSupportOversea(overseaSupported);
        view.setSkipVisibility(skipVisibility);
    }

    /**
     * New listener objects are attached on every start, each bound to this presenter.
     */
    @Override
    public void onStart() {
        super.onStart();
        view.setCountryClickListener(new JsonParser(this));
        view.setNextClickListener(new DisplayDimens(this));
        view.setSkipClickListener(new SecondaryClickListener(this));
    }

    /**
     * Dialog cancellation goes to cancelListener, and hideLoadingDialog clears pending and closes
     * the dialog.
     */
    public void showLoadingDialog() {
        pending = true;
        pendingDialog = DialogManager.getInstance().showLoadingDialog(activity, 9, cancelListener);
    }

    public void hideLoadingDialog() {
        pending = false;
        DialogUtils.closeDialog(activity, pendingDialog);
    }

    /**
     * Passes this class's simple name with the country, phone and the OAuth platform, token and
     * open id to the SMS captcha screen.
     */
    void goToCaptchaVerify(Country country, String phone) {
        navigate("qihoo_account_sms_captcha_verify_view", CaptchaVerifyPresenter.createArgumentsWithAccount(getClass().getSimpleName(), country,
                phone, platformName, accessToken, openId));
    }

    /**
     * Like goToCaptchaVerify, but it targets the SMS verify screen and also passes recompletePage.
     */
    void goToSmsVerify(Country country, String phone, String recompletePage) {
        navigate("qihoo_account_sms_verify_view", SmsVerifyPresenter.buildArgsWithUserInfo(getClass().getSimpleName(), country,
                phone, recompletePage, platformName, accessToken, openId));
    }

    /**
     * The Country is read from the "data" extra, which is where
     * CountrySelectPresenter.selectCountry puts the chosen entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen country is applied only when overseas numbers are
        // supported.
        if (requestCode == CountrySelectPresenter.COUNTRY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (overseaSupported) {
                country = data.getParcelableExtra("data");
                view.setCountry(country.getCountryCode(), country.getCountryName());
            }
        }
    }

    /**
     * Both dialogs are closed before super.onDestroy, whichever of them is still open.
     */
    @Override
    public void onDestroy() {
        DialogUtils.closeDialog(pendingDialog);
        DialogUtils.closeDialog(checkDialog);
        super.onDestroy();
    }
}
