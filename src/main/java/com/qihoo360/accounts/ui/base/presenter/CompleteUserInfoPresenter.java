/*
 * Drives the full profile-completion screen after a third-party login. The user enters a phone, an
 * image captcha when one is shown, an SMS code, a password when one is required, and optionally a
 * sex, and then the OAuth login is completed. onCreate wires the view's inputs to helper listeners
 * through initListeners and reads the OAuth credentials and display options from the bundle.
 * checkAccountExist asks the server whether the number is registered, requestCaptchaImage and
 * showCaptchaImage fetch and display an image captcha, submitCaptcha sends the SMS code, and
 * submitOAuthLogin assembles the oauthLogin parameters. Each boolean flag (checkingAccount,
 * captchaRequested, verifying, loading) blocks a repeat of one request while it is set.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.LoginRequest;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.SendSmsCodeRequest;
import com.qihoo360.accounts.api.auth.model.CaptchaData;
import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.base.utils.PasswordEncoder;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PasswordValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.CompleteUserInfoView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class CompleteUserInfoPresenter extends BaseLoginPresenter<CompleteUserInfoView> {
    /**
     * Same key strings as CompleteUserInfoPhonePresenter, so the bundle that class's
     * createArguments builds is read correctly here.
     */
    private static final String ACCESS_TOKEN_KEY = "_quc_subpage_access_token";

    private static final String OPEN_ID_KEY = "_quc_subpage_open_id";

    private static final String PLATFORM_NAME_KEY = "_quc_subpage_platform_name";

    private static final String MUST_SET_INFO_KEY = "_quc_subpage_must_set_info";

    private String headIconSize = "s";

    private String userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";

    PwdChangeDialogHandler captchaHelper;

    /**
     * False unless changed from outside this class's methods; when true, submit requires a valid
     * password and logs in with it before the OAuth step.
     */
    boolean passwordRequired = false;

    /**
     * Null until selectSex is called, and submitOAuthLogin adds "sex" only when it is non-null.
     */
    private String sex;

    Country country;

    private String accessToken;

    private String openId;

    String platformName;

    private LoadingDialog verifyDialog;

    private LoadingDialog loadingDialog;

    private String socialSetUserInfo;

    private boolean overseaSupported;

    /**
     * Last captcha image received; when it is non-null, the typed captcha is read and validated,
     * and its sign goes with the SMS request.
     */
    CaptchaData oauthResult;

    /**
     * Set on the first fetch, and no method in this class clears it, so requestCaptchaImage
     * ignores further calls.
     */
    boolean captchaRequested;

    /**
     * Set when an SMS send starts and cleared by cancelVerify; submitCaptcha returns early while
     * it is true.
     */
    boolean verifying;

    private String lastAccountKey;

    String verifyToken;

    /**
     * 防止点击multi-click
     */
    boolean loading;

    String lastPhone;

    /**
     * Set once a valid number is sent for checking; no method in this class resets it.
     */
    boolean checkingAccount = false;

    private final LoadingDialog.DialogListener loadingListener = new VerifyDialogListener(this);

    private final LoadingDialog.DialogListener cancelListener = new DialogDismissListener(this);

    private final int pageId;

    private final RequestListener oauthCallback;

    private final CaptchaListener captchaCallback;

    private final SendSmsListener sendCallback;

    /**
     * The callbacks are built here because each takes this presenter as an argument.
     */
    public CompleteUserInfoPresenter() {
        pageId = 1037;
        oauthCallback = new CompleteUserInfoSubmitListener(this);
        captchaCallback = new PresenterAuthCallback(this);
        sendCallback = new SmsCaptchaCallback(this);
    }

    /**
     * Returns quietly while a check is running, when no view is attached, or when the number fails
     * the country pattern. Otherwise it posts CommonAccount.checkAccountExist with account set to
     * country code plus phone and type "2", asks for a string response, and delivers the result to
     * ValidationResultCallback.
     */
    final void checkAccountExist() {
        if (checkingAccount) {
            return;
        }

        if (view == null) {
            return;
        }

        final String phone = view.getPhoneNumber();

        // 手机号验证，校验格式，不能为空等
        if (!PhoneValidator.checkPhoneQuietly(activity, phone, country.getPattern())) {
            return;
        }

        // Set only after validation passes, so an invalid number leaves the guard open for a later
        // retry.
        checkingAccount = true;

        RpcRequest request = new RpcRequest(activity, ClientAuthKey.getDefault(), new ValidationResultCallback(this));
        request.request("CommonAccount.checkAccountExist",
                new HashMap<String, String>() {{
                    put("account", country.getCountryCode() + phone);
                    put("type", "2");
                }},
                null, null, CoreConstant.ResponseDataType.RESPONSE_STRING);
    }

    /**
     * A mustsetinfo value of true hides the skip control in onCreate.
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
     * Listeners are attached before any bundle value is read, and the bundle is read without the
     * try block the phone presenter uses. The skip visibility rule is the same: hidden when the
     * must-set flag is true or the socialize flag is "2".
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        country = CountryUtils.getDefaultCountry(activity);
        initListeners();

        accessToken = savedState.getString(ACCESS_TOKEN_KEY);
        openId = savedState.getString(OPEN_ID_KEY);
        platformName = savedState.getString(PLATFORM_NAME_KEY);

        headIconSize = savedState.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }

        userInfoFields = savedState.getString("oauth_user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = savedState.getString("user_info_fields");
        }
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }

        socialSetUserInfo = savedState.getString("socialize_login_set_userinfo");
        int defaultVisibility = "2".equals(socialSetUserInfo) ? View.GONE : View.VISIBLE;
        int skipVisibility = savedState.getBoolean(MUST_SET_INFO_KEY, false) ? View.GONE : defaultVisibility;

        overseaSupported = savedState.getBoolean("support_oversea_type", false);
        view.setSupportOversea(overseaSupported);
        view.setSkipVisibility(skipVisibility);
    }

    /**
     * Each view hook receives a helper bound to this presenter; the audio callbacks are detached
     * again in onDestroy.
     */
    private void initListeners() {
        view.setAudioCallbacks(new AudioCallbacks(this));
        view.setPhoneInputListener(new CompleteUserInfoNextAction(this));
        view.setSendClickListener(new CompleteUserInfoSkipAction(this));
        view.setCaptchaInputListener(new CaptchaInputListener(this));
        view.setSubmitClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets loading, which makes submitOAuthLogin ignore taps until hideLoadingDialog clears it.
     */
    public void showLoadingDialog() {
        loading = true;
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 9, cancelListener);
    }

    public void hideLoadingDialog() {
        loading = false;
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    /** "0" male, "1" female: sent with the completed account. */
    final void selectSex(String sex) {
        this.sex = sex;
    }

    /**
     * With skipFill "0", input is checked in this order: phone, image captcha (only when shown and
     * an image has arrived), SMS code, then password (only when required). Any failure returns
     * before the loading dialog, so loading stays false. For example, code C, number N, SMS
     * "123456", no password and no token give mobile=C+N and smscode=123456, with no password or
     * vt keys.
     */
    void submitOAuthLogin(String skipFill) {
        ProgressUtils.hideSoftInput(activity);
        if (loading) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("platform", platformName);
        requestParams.put("skip_fill", skipFill);
        if (sex != null) {
            requestParams.put("sex", sex);
        }
        requestParams.put("access_token", accessToken);
        requestParams.put("openid", openId);
        requestParams.put("head_type", headIconSize);
        requestParams.put("fields", userInfoFields);

        String phone = "";
        String captcha = "";
        String smsCaptcha = "";
        String password = "";

        // 若为完善手机登录,则取手机号和验证码
        if (skipFill.equals("0")) {
            phone = view.getPhoneNumber();
            // 手机号验证，校验格式，不能为空等
            if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
                return;
            }

            // 是否显示图形验证码
            if (view.isCaptchaShown()) {
                // If the captcha view is shown but no image data has arrived, captcha stays "" and
                // its check is skipped.
                captcha = oauthResult != null ? view.getCaptcha() : "";
                if (oauthResult != null && !InputValidator.checkCaptcha(activity, captcha)) {
                    return;
                }
            }

            smsCaptcha = view.getSmsCode();
            if (!InputValidator.checkSmsCode(activity, smsCaptcha)) {
                return;
            }
            password = view.getPassword();
            // A blank password passes when none is required, and is then left out of the params by
            // the emptiness check below.
            if (passwordRequired && !PasswordValidator.checkPassword(activity, password)) {
                return;
            }

            requestParams.put("mobile", country.getCountryCode() + phone);
            if (!TextUtils.isEmpty(password)) {
                // Any non-empty password, required or not, is added only in encoded form.
                String encodedPassword = PasswordEncoder.encode(password);
                requestParams.put("password", encodedPassword);
            }
            requestParams.put("smscode", smsCaptcha);
            if (!TextUtils.isEmpty(verifyToken)) {
                requestParams.put("vt", verifyToken);
            }
        }
        showLoadingDialog();

        // With a required password, a plain login runs first; CompleteUserInfoCallback receives the prepared
        // params for the later step.
        if (passwordRequired && skipFill.equals("0")) {
            // The login uses the phone without the country code and the password as typed, read
            // again from the view.
            LoginRequest request = new LoginRequest(activity, ClientAuthKey.getDefault(), new CompleteUserInfoCallback(this, requestParams));
            request.login(view.getPhoneNumber(), view.getPassword());
        } else {
            doOAuthLogin(requestParams);
        }
    }

    /**
     * Records lastPhone, sends the params to CommonAccount.oauthLogin, has OauthResponseParser
     * parse the reply, and delivers the result to oauthCallback.
     */
    void doOAuthLogin(Map<String, String> params) {
        RpcRequest request = new RpcRequest(activity, ClientAuthKey.getDefault(), oauthCallback);
        lastPhone = view.getPhoneNumber();
        request.requestWithParser("CommonAccount.oauthLogin", params, null, null,
                new OauthResponseParser(this));
    }

    /**
     * Runs at most once per presenter because of captchaRequested; the image arrives through
     * captchaCallback.
     */
    final void requestCaptchaImage() {
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;

        CaptchaRequest request = new CaptchaRequest(activity, ClientAuthKey.getDefault(), captchaCallback);
        request.fetch();
    }

    /**
     * Stores the image data first, so later submits use its sign and require a typed captcha even
     * if drawing fails. The bytes are decoded at full size in ARGB_8888 and marked high density.
     * Any throwable is swallowed, for example when decoding returns null and setDensity throws,
     * which leaves the captcha unshown.
     */
    final void showCaptchaImage(CaptchaData image) {
        oauthResult = image;
        byte[] bitmapArray = image.bytes;
        BitmapFactory.Options opt = null;
        try {
            opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length,
                    opt);// 生成位图
            bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
            if (view != null) {
                view.showCaptcha(bmp,
                        new CompleteUserInfoDismissAction(this));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Looks up the local error message for retCode and shows it as a toast.
     */
    final void showErrorToast(int retCode) {
        ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, ErrorUtils.TYPE_LOCAL, retCode, ""));
    }

    /**
     * Validates the phone and, when an image has arrived, the typed captcha, then sends the SMS
     * code. Without image data, both code and sign are sent as empty strings.
     */
    final void submitCaptcha() {
        ProgressUtils.hideSoftInput(activity);
        if (verifying) {
            return;
        }

        String phone = view.getPhoneNumber();
        // 手机号验证，校验格式，不能为空等
        if (!PhoneValidator.checkPhone(activity, phone, country.getPattern())) {
            return;
        }

        String code = oauthResult != null ? view.getCaptcha() : "";
        String sign = oauthResult != null ? oauthResult.sign : "";

        if (oauthResult != null && !InputValidator.checkCaptcha(activity, code)) {
            return;
        }

        if (oauthResult != null && !InputValidator.checkCaptcha(activity, code)) {
            return;
        }

        // The guard is set only after validation, so a rejected input does not block a retry;
        // cancelVerify clears it and closes this dialog.
        verifying = true;
        verifyDialog = DialogManager.getInstance().showLoadingDialog(activity, 4, loadingListener);

        SendSmsCodeRequest request = new SendSmsCodeRequest.Builder(activity)
                .authKey(ClientAuthKey.getDefault()).condition("12").smsType("0")
                .listener(sendCallback).build();
        // 传入国家代码＋手机号
        String accountKey = country.getCountryCode() + phone;
        // 若用户修改手机号,重置verify token
        if (TextUtils.isEmpty(lastAccountKey) || !accountKey.equals(lastAccountKey)) {
            lastAccountKey = accountKey;
            verifyToken = null;
        }
        // Sends the key, the captcha sign and code, and the current verifyToken, which is null
        // right after a number change.
        request.sendWithCaptcha(lastAccountKey, sign, code, verifyToken);
    }

    /**
     * Clears the guard before closing the dialog, so the next submit can run.
     */
    final void cancelVerify() {
        verifying = false;
        DialogUtils.closeDialog(activity, verifyDialog);
    }

    /**
     * The picked country applies only with RESULT_OK on the country request code and when overseas
     * numbers are supported.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CountrySelectPresenter.COUNTRY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (overseaSupported) {
                country = data.getParcelableExtra("data");
                view.setCountry(country.getCountryCode(), country.getCountryName());
            }
        }
    }

    /**
     * Detaching the audio callbacks makes the view drop its reference to the helper that holds
     * this presenter; both dialogs are then closed.
     */
    @Override
    public void onDestroy() {
        if (view != null) {
            view.setAudioCallbacks(null);
        }
        DialogUtils.closeDialog(loadingDialog);
        DialogUtils.closeDialog(verifyDialog);
        super.onDestroy();
    }
}
