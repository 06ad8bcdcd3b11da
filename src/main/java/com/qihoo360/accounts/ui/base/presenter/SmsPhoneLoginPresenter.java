package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.SendSmsCode;
import com.qihoo360.accounts.api.auth.SmsCodeLogin;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.ISmsPhoneLoginView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * One-page SMS sign-in: the code is sent to the typed number (with the image captcha when the
 * server asks for one), then the typed code signs in; the account goes through the
 * password-change check like every login.
 */
public class SmsPhoneLoginPresenter extends BaseLoginPresenter<ISmsPhoneLoginView> {
    static final String KEY_PHONE = "qihoo_account_sms_login_phone";
    static final String KEY_COUNTRY = "qihoo_account_sms_login_country";

    Bundle arguments;
    Country selectedCountry;
    /** Dialing code and number of the last send, which the sign-in uses. */
    String prefix = "";
    String suffix = "";
    Captcha captcha;
    /** The vt of the last sent code. */
    String captchaToken;
    /** A captcha is being loaded. */
    boolean loggingIn;
    /** A code is being sent. */
    boolean sendingCaptcha;
    /** A sign-in is under way. */
    boolean verifying;
    PwdChangeDialogHandler handler;
    private LoadingDialog sendingDialog;
    private LoadingDialog loginDialog;
    private SendSmsCode sendTask;
    private SmsCodeReader codeReader;
    private String headIconSize = "s";
    private String loginSecType = "bool";
    private String userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";

    /** Arguments that open the page with the number (and its country) filled in. */
    public static Bundle createLoginArgs(String phone, Country country) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        args.putParcelable(KEY_COUNTRY, country);
        return args;
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
        selectedCountry = this.arguments.getParcelable(KEY_COUNTRY);
        if (selectedCountry == null) {
            selectedCountry = CountryUtils.getDefaultCountry(activity);
        }
        String size = this.arguments.getString("user_head_icon_size");
        if (!TextUtils.isEmpty(size)) {
            headIconSize = size;
        }
        String secType = this.arguments.getString("user_login_sec_type");
        if (!TextUtils.isEmpty(secType)) {
            loginSecType = secType;
        }
        String fields = this.arguments.getString("user_info_fields");
        if (!TextUtils.isEmpty(fields)) {
            userInfoFields = fields;
        }
    }

    @Override
    public void registerCallbacks() {
        view.setCountry(selectedCountry.getCountryCode(), selectedCountry.getCountryName());
        String phone = arguments.getString(KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            view.setPhoneNumber(phone);
        }
        view.setSelectCountryAction(new SmsPhoneSelectCountryAction2(this));
        view.setSendAction(new SmsPhoneRetryAction(this));
        view.setLoginAction(new SmsPhoneLoginAction(this));
    }

    // ---- captcha ----

    /** Drops the shown captcha and loads a new one. */
    final void loadCaptcha() {
        captcha = null;
        fetchCaptcha();
    }

    final void fetchCaptcha() {
        if (loggingIn || activity == null) {
            return;
        }
        loggingIn = true;
        new CaptchaRequest(activity, ClientAuthKey.getDefault(), new SmsPhoneLoginCallback(this)).request();
    }

    /** A captcha arrived: it is shown and must be typed with the next send. */
    public final void onSuccess(Captcha result) {
        captcha = result;
        if (view == null || result == null || result.imageData == null) {
            return;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(result.imageData, 0, result.imageData.length);
        if (bmp != null) {
            view.showCaptcha(bmp, new SmsPhoneLoadAction(this));
        }
    }

    public final void onError(int errorCode) {
        ToastManager.getInstance().showToast(activity,
                ErrorUtils.getErrorMessage(activity, ErrorUtils.TYPE_LOCAL, errorCode, ""));
    }

    /** The code was sent: the captcha is done with. */
    final void refreshCaptcha() {
        if (view != null) {
            view.resetCaptcha();
        }
    }

    // ---- SMS code ----

    /** Sends (again) the SMS code to the typed number. */
    final void retry() {
        ProgressUtils.hideSoftInput(activity);
        if (sendingCaptcha) {
            return;
        }
        String phone = view.getPhoneNumber();
        if (!PhoneValidator.checkPhone(activity, phone, selectedCountry.getPattern())) {
            return;
        }
        String captchaText = "";
        if (captcha != null && view.isCaptchaShown()) {
            captchaText = view.getCaptcha();
            if (!InputValidator.checkCaptcha(activity, captchaText)) {
                return;
            }
        }
        prefix = view.getCountryCode();
        suffix = phone;
        sendingCaptcha = true;
        sendingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, new SmsPhoneCaptchaDismissListener(this));
        if (sendTask == null) {
            sendTask = new SendSmsCode.Builder(activity)
                    .clientAuthKey(ClientAuthKey.getDefault())
                    .condition("0").smsScene("0")
                    .listener(new SmsPhoneSendCodeCallback(this)).build();
        }
        sendTask.sendByCaptcha(prefix + suffix, captcha != null ? captcha.id : "", captchaText);
        SmsCodeReader.unregister(activity, codeReader);
        codeReader = SmsCodeReader.register(activity, new SmsPhoneInputListener(this));
    }

    final void hideLoading() {
        DialogUtils.closeDialog(activity, sendingDialog);
    }

    // ---- sign-in ----

    final void login() {
        ProgressUtils.hideSoftInput(activity);
        if (verifying) {
            return;
        }
        String phone = view.getPhoneNumber();
        if (!PhoneValidator.checkPhone(activity, phone, selectedCountry.getPattern())) {
            return;
        }
        String smsCode = view.getSmsCode();
        if (!InputValidator.checkSmsCode(activity, smsCode)) {
            return;
        }
        // A number changed after the send signs in with the typed one.
        if (!phone.equals(suffix) || !view.getCountryCode().equals(prefix)) {
            prefix = view.getCountryCode();
            suffix = phone;
        }
        verifying = true;
        loginDialog = DialogManager.getInstance().showLoadingDialog(activity, 1, new SmsPhoneLoginDismissListener(this));
        new SmsCodeLogin(activity, ClientAuthKey.getDefault(), new SmsPhoneCaptchaCallback(this))
                .login(prefix + suffix, smsCode, "", "", headIconSize, loginSecType, userInfoFields);
    }

    /** Ends the sign-in wait. */
    final void hideCaptchaLoading() {
        DialogUtils.closeDialog(activity, loginDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            Country country = data.getParcelableExtra("data");
            if (country != null) {
                selectedCountry = country;
                view.setCountry(country.getCountryCode(), country.getCountryName());
            }
        }
    }

    @Override
    public void detach() {
        DialogUtils.closeDialog(sendingDialog);
        DialogUtils.closeDialog(loginDialog);
        SmsCodeReader.unregister(activity, codeReader);
        super.detach();
    }
}
