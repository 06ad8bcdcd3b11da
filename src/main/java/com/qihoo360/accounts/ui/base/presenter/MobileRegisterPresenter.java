/*
 * Drives the phone-number registration screen. onCreate reads options from the launch Bundle,
 * registerCallbacks hands view actions to helper objects, and three network steps report back
 * through the listener fields. sendRegisterSms checks the number and any captcha, then asks for an
 * SMS code. submitRegister checks the protocol box, number, captcha, SMS code and password, stores
 * countryCode and mobile, then starts a password check. requestSmsCode sends the final register
 * request built from those stored fields. The sending and submitting flags are set before a
 * request starts; while either is true, its entry method returns at once.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.MobileRegisterRequest;
import com.qihoo360.accounts.api.auth.PasswordCheckRequest;
import com.qihoo360.accounts.api.auth.SmsCodeRequest;
import com.qihoo360.accounts.api.auth.core.RequestConfig;
import com.qihoo360.accounts.api.auth.callback.CaptchaListener;
import com.qihoo360.accounts.api.auth.callback.RegisterListener;
import com.qihoo360.accounts.api.auth.callback.SendSmsListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PasswordValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ScheduledTask;
import com.qihoo360.accounts.ui.base.utils.TaskScheduler;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.LoginRecordManager;
import com.qihoo360.accounts.ui.base.view.IMobileRegisterView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

public class MobileRegisterPresenter extends BasePresenter<IMobileRegisterView> {
    /** Tag for logging */
    private static final String TAG = "MobileRegister";

    /**
     * Arguments
     */
    Bundle arguments;
    @SuppressWarnings("WeakerAccess")
    IAccountListener accountListener;
    private String headIconSize;
    private String userInfoFields;

    /**
     * Country select impl
     */
    Country selectedCountry;

    /**
     * Country code helper
     */
    LoginRecordManager helper;

    /**
     * Mobile register part
     */
    boolean sending = false;
    /**
     * Holds the SMS-code sender. sendRegisterSms builds it on first use and reuses it for later
     * sends; its results arrive at registerCallback.
     */
    private SmsCodeRequest registerRequest;

    /**
     * Captcha part
     */
    Captcha captcha = null;
    /**
     * Once true, fetchCaptcha returns before building any request.
     */
    boolean captchaRequested = false;
    private ScheduledTask captchaTask;

    /**
     * Captcha token for reuse
     */
    String captchaCode = null;

    /**
     * Last phone number to commit
     */
    private String lastPhone = "";

    /**
     * Loading dialog
     */
    private LoadingDialog loadingDialog;

    /**
     * Register part
     */
    boolean submitting = false;

    /**
     * Country code and phone
     */
    String countryCode, mobile;

    /**
     * Request smscode part
     */
    private MobileRegisterRequest smsRequest;

    /**
     * Dialog part
     */
    private LoadingDialog submitDialog;
    /**
     * Kept so onDestroy can close the dialog that showRequestError opens.
     */
    Dialog errorDialog;

    /**
     * Default phone number reg pattern
     */
    private String mobilePattern = "\\s*[0-9]{11}";

    /**
     * sms from e-mail tag
     */
    private boolean smsFromEmail = false;

    /**
     * E-mail enabled tag
     */
    private boolean emailEnabled = true;

    /**
     * Each of these five callback objects receives this presenter, so it can reach the presenter's
     * package-level methods and fields. They are created once per presenter and reused by every
     * request.
     */
    private final LoadingDialog.DialogListener loadingListener = new MobileRegisterCancelListener(this);

    /**
     * registerCallback is wired to the SMS-code sender in sendRegisterSms, while smsCallback below
     * is wired to the register request in requestSmsCode.
     */
    private final SendSmsListener registerCallback = new MobileRegisterSmsCallback(this);

    private final CaptchaListener captchaCallback = new MobileRegisterAccountCallback(this);

    private final RegisterListener smsCallback = new MobileRegisterLoginCallback(this);

    private final LoadingDialog.DialogListener submitListener = new MobileRegisterDismissListener(this);

    /**
     * For bundle args
     */
    @SuppressWarnings("WeakerAccess")
    public static Bundle createArguments(boolean fromEmail) {
        // The key written here is the one onCreate reads into smsFromEmail.
        Bundle args = new Bundle();
        args.putBoolean("qihoo_account_register_sms_from_email", fromEmail);
        return args;
    }

    /**
     * For oversea support
     */
    private boolean supportOversea;

    {
        // Runs before onCreate, which then replaces the value with the Bundle's
        // support_oversea_type flag.
        supportOversea = false;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        arguments = b;
        // getSerializable gives null for a missing key, and a wrong type's ClassCastException is
        // caught, so both cases leave accountListener null.
        try {
            accountListener = (IAccountListener) b
                    .getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            accountListener = null;
        }
        headIconSize = b.getString("user_head_icon_size");
        // Empty or missing values fall back to "s" and a fixed field list; requestSmsCode forwards
        // both unchanged.
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }
        userInfoFields = b.getString("user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }
        helper = new LoginRecordManager(activity);
        supportOversea = b.getBoolean("support_oversea_type", false);
        view.setSupportOversea(supportOversea);
        // Email stays enabled only when the low byte of add_email is zero. The default 65280 is
        // 0xFF00, whose low byte is zero, so a missing key keeps emailEnabled true. A value of 1
        // gives 1 & 0xff = 1 and disables it.
        if ((b.getInt("add_email", 65280) & 0xff) != 0) {
            emailEnabled = false;
        }
        smsFromEmail = b
                .getBoolean("qihoo_account_register_sms_from_email", false);
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        view.setSelectCountryAction(new MobileRegisterSelectCountryAction(this));
        view.setBackAction(new MobileRegisterBackAction(this));
        view.setRefreshAction(new MobileRegisterRefreshAction(this));
        // Uses the emailEnabled value computed in onCreate.
        view.setEmailAction(emailEnabled, new MobileRegisterEmailAction(this));
    }

    // ------------------------------------------------------------------------------
    // Request smscode part
    // ------------------------------------------------------------------------------

    final void requestSmsCode() {
        // The register request is created once and reused, and its result goes to smsCallback.
        if (smsRequest == null) {
            smsRequest = new MobileRegisterRequest(activity,
                    RequestConfig.getInstance(),
                    smsCallback);
        }
        if (smsRequest != null) {
            // The number is countryCode and mobile joined, e.g. "86" and "13800000000" give
            // "8613800000000". Both come from the fields submitRegister saved, not the live view.
            // Password and SMS code, by contrast, are read from the view at call time.
            smsRequest.register(countryCode + mobile, view.getPassword(), view.getSmsCode(),
                    headIconSize, userInfoFields);
        }
    }

    void showRequestError(int module, int code, String message) {
        // Code 1106 opens a dialog that highlights the number, rebuilt from the current view text.
        // Any other code becomes a toast whose text ErrorUtils picks from module, code and
        // message.
        if (code == 1106) {
            CharSequence msg = buildErrorMessage(view.getCountryCode() + view.getMobile());
            errorDialog = DialogManager.getInstance().showDialog(activity,
                    new MobileRegisterDialogListener(this), 2, module, 201013, msg);
        } else {
            ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, module, code, message));
        }
    }

    /**
     * Colors the whole number with the view's highlight color and places it after one resource
     * string and before two others.
     */
    private CharSequence buildErrorMessage(String mobile) {
        SpannableString sString = new SpannableString(mobile);
        sString.setSpan(new ForegroundColorSpan(view.getHighlightColor()),
                0, mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_mobile_message_default_first));
        ssb.append(sString);
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_message_default_last));
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_message_prompt_last));
        return ssb;
    }

    // ------------------------------------------------------------------------------
    // Captcha part
    // ------------------------------------------------------------------------------

    final void loadCaptcha() {
        // Any earlier captcha task is cancelled before a new PhoneListener task is scheduled. The
        // view's captcha is reset immediately, not when the task runs.
        TaskScheduler.cancel(activity, captchaTask);
        captchaTask = TaskScheduler.schedule(activity, new PhoneListener(this));
        view.resetCaptcha();
    }

    final void fetchCaptcha() {
        // The result of the request goes to captchaCallback.
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;
        CaptchaRequest allCaptchaHelper = new CaptchaRequest(
                activity, RequestConfig.getInstance(),
                captchaCallback);
        allCaptchaHelper.request();
    }

    final void showCaptchaImage(Captcha result) {
        // The captcha is stored before decoding, so the send and submit checks treat it as active
        // even if its image cannot be shown.
        captcha = result;
        byte[] data = result.imageData;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            // decodeByteArray returns null for data it cannot decode. The NullPointerException on
            // the next line is then caught below, so nothing is displayed.
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // In integer arithmetic 180 * 4 / 3 is 240, so the bitmap is tagged with a density of
            // 240.
            bmp.setDensity(180 * 4 / 3);
            view.showCaptcha(bmp, new MobileRegisterCloseAction(this));
        } catch (Throwable t) {
        }
    }

    final void showError(int code) {
        // Maps a local error code with an empty server message.
        String msg = ErrorUtils.getErrorMessage(activity,
                ErrorUtils.TYPE_LOCAL, code, "");
        ToastManager.getInstance().showToast(activity, msg);
    }

    final void dismissCaptchaLoading() {
        // Closes the loading dialog that sendRegisterSms opens.
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    // ------------------------------------------------------------------------------
    // final step of register part
    // ------------------------------------------------------------------------------

    final void sendRegisterSms() {
        // The keyboard is hidden before the sending guard, so even an ignored repeat tap closes
        // it.
        ProgressUtils.hideSoftInput(activity);
        if (sending) {
            return;
        }
        /* Add phone number validate part. */
        String phone = view.getMobile();
        // Failed checks return before sending is set, so the user can correct the input and try
        // again.
        if (!PhoneValidator.checkPhone(activity, phone,
                mobilePattern)) {
            return;
        }
        // With no captcha, both values are empty. With a captcha, its id is sent only when the
        // typed text is non-empty.
        String verifyText = captcha != null ? view.getCaptchaText() : "";
        String verifyCode = captcha != null && !TextUtils.isEmpty(verifyText) ? captcha.id
                : "";
        /* Add captcha validate part. */
        if (captcha != null) {
            if (!InputValidator.checkCaptcha(activity, verifyText)) {
                return;
            }
        }
        /* Begin register. */
        sending = true;
        // The same dialog is later closed by dismissCaptchaLoading or onDestroy.
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5,
                loadingListener);
        if (registerRequest == null) {
            registerRequest = new SmsCodeRequest.Builder(
                    activity)
                    .setConfig(RequestConfig.getInstance())
                    .setType("2")
                    .setCondition("2").setListener(registerCallback).build();
        }
        // This local shadows the mobile field and is never stored in it.
        String mobile = view.getCountryCode()
                + phone;
        // A number change drops any saved captchaCode, so a token kept for one number is not sent
        // for another. For example, after a send to 8613800000000, switching to 8613900000000
        // clears it and the typed captcha is used instead.
        if (!mobile.equals(lastPhone)) {
            lastPhone = mobile;
            captchaCode = null;
        }
        // A non-null captchaCode is sent on its own, in place of the captcha id and text.
        if (captchaCode != null) {
            registerRequest.send(mobile, captchaCode);
        } else {
            registerRequest.send(mobile, verifyCode, verifyText);
        }
    }

    // ------------------------------------------------------------------------------
    // Submit register part
    // ------------------------------------------------------------------------------

    final void submitRegister() {
        ProgressUtils.hideSoftInput(activity);
        if (submitting) {
            return;
        }
        // The protocol box is checked before anything else, so an unchecked box is reported as
        // local error 201010 ahead of any field error.
        if (!view.isProtocolChecked()) {
            ToastManager.getInstance().showToast(
                    activity,
                    ErrorUtils.getErrorMessage(activity,
                            ErrorUtils.TYPE_LOCAL,
                            201010, ""));
            return;
        }
        // countryCode and mobile are saved before validation, so they hold the new view values
        // even when a later check fails.
        countryCode = view.getCountryCode();
        /* Get register parameters. */
        mobile = view.getMobile();
        /* Add phone number validate part. */
        if (!PhoneValidator.checkPhone(activity, mobile,
                mobilePattern)) {
            return;
        }
        /* Add captcha validate part. */
        if (view.isCaptchaShown()) {
            // captcha enabled
            String verifyText = captcha != null ? view.getCaptchaText() : "";
            // Checked only when the view shows a captcha and an image has arrived; this method
            // does not send the captcha text.
            if (captcha != null) {
                if (!InputValidator.checkCaptcha(activity, verifyText)) {
                    return;
                }
            }
        }
        String smsCode = view.getSmsCode();
        if (!InputValidator.checkSmsCode(
                activity, smsCode)) {
            return;
        }
        String password = view.getPassword();
        if (!PasswordValidator.checkPassword(
                activity, password)) {
            return;
        }

        /* Begin submit. */
        submitting = true;
        submitDialog = DialogManager.getInstance().showLoadingDialog(activity, 2,
                submitListener);
        // The mobile sent here is the raw view text without country code, unlike in
        // requestSmsCode. The result goes to MobileRegisterCallback.
        new PasswordCheckRequest(activity,
                RequestConfig.getInstance(), new MobileRegisterCallback(this))
                .check(view.getMobile(), view.getPassword());
    }

    final void hideSubmitLoading() {
        // Closes the dialog that submitRegister opens.
        DialogUtils.closeDialog(activity, submitDialog);
    }

    @Override
    public void onDestroy() {
        // Closes all three dialogs and cancels the pending captcha task before the base cleanup.
        DialogUtils.closeDialog(loadingDialog);
        DialogUtils.closeDialog(submitDialog);
        TaskScheduler.cancel(activity, captchaTask);
        TaskScheduler.clear();
        DialogUtils.closeDialog(errorDialog);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 17 with RESULT_OK updates the country. The chosen Country sets the
        // view's code and name, and its pattern replaces the default mobilePattern (optional
        // whitespace then 11 digits) for later phone checks.
        if (requestCode == 17 && Activity.RESULT_OK == resultCode) {
            selectedCountry = data.getParcelableExtra("data");
            view.setCountry(selectedCountry.getCountryCode(), selectedCountry.getCountryName());
            mobilePattern = selectedCountry.getPattern();
        }
    }
}
