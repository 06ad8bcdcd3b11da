/*
 * Binds a mobile number to the account in two stages. requestSmsCode checks the number, shows a
 * loading dialog and calls checkMobile. For a new number, checkMobile asks the server via
 * CommonAccount.bindMobileCheck; for a number already checked, it calls sendSms at once, which
 * sends the code using a ticket or the captcha. bindMobile then sends the number, SMS code,
 * forceBind mode and verify token to CommonAccount.bindMobile. Listener classes in the package
 * change the shared state (lastMobile, mobileChecked, ticket, forceBind, captcha) and reach
 * private methods through the static helpers, and Q and T from the arguments travel with both
 * server requests.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.CaptchaVerifyRequest;
import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.SmsCodeSender;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.BindMobileView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;

public class BindMobilePresenter extends BasePresenter<BindMobileView> {

    private static final String TAG = "BindMobilePresenter";
    private boolean supportOversea;
    private LoadingDialog loadingView;
    private LoadingDialog bindLoadingView;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SENDING = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Set while an SMS request is in progress, so repeated taps are ignored; binding plays the
     * same part for bindMobile.
     */
    boolean requesting = false;
    private boolean supportMultiBind;

    Captcha captcha = null;
    boolean captchaRequested = false;
    String ticket = null;

    /**
     * forceBind goes to the server as its numeric string: MODE_NONE is sent as "0" and MODE_FORCE
     * as "2".
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_FORCE = 2;
    int forceBind = MODE_NONE;

    boolean binding = false;
    Bundle arguments;

    /**
     * Optional leading spaces, then exactly 11 digits; a country from the arguments or from the
     * picker replaces this pattern.
     */
    private String mobilePattern = "\\s*[0-9]{11}";
    /**
     * The full number, country code included, as last checked; checkMobile compares against it to
     * decide whether a new server check is needed.
     */
    private String lastMobile = "";
    boolean mobileChecked = false;
    String verifyToken;

    /**
     * Stays null unless both Q and T are present, and is passed as it is to each CommonRequest.
     */
    private HashMap<String, String> extraParams;

    private SmsCodeSender bindMobileRequest;
    /**
     * The current SMS reader registration; it is replaced on each countdown and unregistered in
     * detach.
     */
    private SmsCodeReader smsCountdown;
    private final LoadingDialog.DialogListener smsListener = new MsgCountResponseHandler(this);

    private final SendSmsCodeListener bindListener = new UpdateCountRunnable(this);

    private final CaptchaListener captchaCallback = new BannerClickListener(this);

    private final LoadingDialog.DialogListener bindLoadingListener =
            new BindMobileDismissCallback(this);

    BindMobileActionCallback callback;

    String countryCode;
    String mobile;

    private static final int REQUEST_CODE_SELECT_MOBILE = 170;
    Dialog dialog;

    // 供监听类调用私有方法
    static void callCheckCaptcha(BindMobilePresenter presenter, String sign, String token, String captcha) {
        presenter.checkCaptcha(sign, token, captcha);
    }

    static void callShowError(BindMobilePresenter presenter, int errno) {
        presenter.showError(errno);
    }

    static void callShowCaptcha(BindMobilePresenter presenter, Captcha captcha) {
        presenter.showCaptcha(captcha);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = savedInstanceState;
        callback =
                (BindMobileActionCallback) savedInstanceState.getSerializable("qihoo_account_bind_mobile_callback");
        verifyToken = savedInstanceState.getString("qihoo_account_bind_mobile_vt");

        String q = savedInstanceState.getString("qihoo_account_q");
        String t = savedInstanceState.getString("qihoo_account_t");
        // Both cookies are needed; if either is empty, no extra parameters are sent.
        if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
            extraParams = new HashMap<String, String>();
            extraParams.put("Q", q);
            extraParams.put("T", t);
        }

        supportOversea =
                savedInstanceState
                        .getBoolean("support_oversea_type",
                                false);
        view.setSupportOversea(supportOversea);
        supportMultiBind =
                savedInstanceState.getBoolean("qihoo_account_support_multi_bind", false);
        // Any exception while reading the auto-login extras is swallowed, and whatever was already
        // set stays.
        try {
            String autoLoginAccount = savedInstanceState.getString("_quc_subpage_auto_login_account");
            Country autoLoginCountry = savedInstanceState
                    .getParcelable("_quc_subpage_auto_login_country");
            boolean autoLogin = savedInstanceState.getBoolean("_quc_subpage_auto_login");
            if (!TextUtils.isEmpty(autoLoginAccount)) {
                view.setMobile(autoLoginAccount);
            }
            if (autoLoginCountry != null) {
                // The country's own pattern replaces the default, so the phone checks follow the
                // chosen country.
                mobilePattern = autoLoginCountry.getPattern();
                countryCode = autoLoginCountry.getCountryCode();
                view.setCountry(autoLoginCountry.getCountryCode(), autoLoginCountry.getCountryName());
            }
            // With autoLogin set and a prefilled number, the SMS request starts straight from
            // onCreate.
            if (autoLogin && !TextUtils.isEmpty(autoLoginAccount)) {
                requestSmsCode();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        view.setBackAction(new BindMobileBackAction(this));

        view.setDeleteAction(new DeleteClickListener(this));
        view.setCancelAction(new CancelClickListener(this));
    }

    final void requestSmsCode() {
        ProgressUtils.hideSoftInput(activity);
        // 双击机制
        if (requesting) {
            return;
        }

        String mobile = view.getMobile();
        if (!PhoneValidator.checkPhone(activity, mobile, mobilePattern)) {
            return;
        }

        // Captcha text is checked only once a captcha exists; before that the request goes ahead
        // without it.
        String captchaText = "";
        if (captcha != null) {
            captchaText = view.getCaptcha();
        }

        if (captcha != null && !InputValidator.checkCaptcha(activity, captchaText)) {
            return;
        }

        requesting = true;

        loadingView =
                DialogManager.getInstance().showLoadingDialog(activity, 5, smsListener);

        // The country code from the view is put in front of the number: code C and number M become
        // the single string CM that is checked and sent.
        checkMobile(view.getCountryCode() + mobile);
    }

    /**
     * 检查是否可以发送短信
     */
    private void checkMobile(String mobile) {
        // Example: the first request for a number resets ticket, forceBind and mobileChecked, then
        // calls bindMobileCheck; a repeat for the same full number, once mobileChecked is true,
        // skips the check and sends the SMS.
        if (mobile.equals(lastMobile) && mobileChecked) {
            sendSms(mobile);
        } else {
            lastMobile = mobile;
            ticket = null;
            forceBind = BindMobilePresenter.MODE_NONE;
            mobileChecked = false;
            CommonRequest request = new CommonRequest(activity, ClientAuthKey.getDefault(),
                    new PCMsgManager(this, mobile));
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            // multi_bind=1 is added only when the arguments turned on support for multiple
            // bindings.
            if (supportMultiBind) {
                params.put("multi_bind", "1");
            }
            request.request("CommonAccount.bindMobileCheck", params, extraParams);
        }
    }

    /**
     * 真正的发送短信
     */
    final void sendSms(String mobile) {
        String captchaText = "";
        if (captcha != null) {
            captchaText = view.getCaptcha();
        }
        String captchaId = "";
        if (captcha != null && !TextUtils.isEmpty(captchaText)) {
            captchaId = captcha.id;
        }
        // Built once on first use and reused for every later send.
        if (bindMobileRequest == null) {
            bindMobileRequest = new SmsCodeSender.Builder(activity)
                    .clientAuthKey(ClientAuthKey.getDefault()).scope("0")
                    .listener(bindListener).captchaCondition("5").build();
        }
        // A different number drops the old ticket; this comparison ignores case, unlike the equals
        // check in checkMobile.
        if (!mobile.equalsIgnoreCase(lastMobile)) {
            lastMobile = mobile;
            ticket = null;
        }
        // A ticket, when present, is sent in place of the captcha id and text.
        if (ticket != null) {
            bindMobileRequest.sendWithTicket(mobile, ticket);
        } else {
            bindMobileRequest.send(mobile, captchaId, captchaText);
        }
    }

    /**
     * 开始倒计时
     */
    final void startCountdown() {
        // The previous reader is unregistered first, so a restarted countdown leaves only one
        // registration.
        SmsCodeReader.unregister(activity, smsCountdown);
        smsCountdown = SmsCodeReader.register(activity, new BannerAnimatorListener(this));
        view.onCountdownStarted();
    }

    final void requestCaptcha() {
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;

        new CaptchaRequest(activity, ClientAuthKey.getDefault(),
                captchaCallback).request();
    }

    private final void showCaptcha(Captcha captcha) {
        this.captcha = captcha;
        byte[] captchaPhoto = captcha.imageData;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            Bitmap bmp =
                    BitmapFactory.decodeByteArray(captchaPhoto, 0, captchaPhoto.length, opts);
            bmp.setDensity(240);//hdpi
            view.showCaptcha(bmp, new AnimEditorPanel(this));
        } catch (Throwable e) {
        }
    }

    private final void showError(int errno) {
        ToastManager.getInstance()
                .showToast(activity, ErrorUtils.getErrorMessage(activity, ErrorUtils.TYPE_LOCAL, errno, ""));
    }

    final void hideLoading() {
        DialogUtils.closeDialog(activity, loadingView);
    }

    final void bindMobile() {
        ProgressUtils.hideSoftInput(activity);
        if (binding) {
            return;
        }

        // 绑定手机号
        countryCode = view.getCountryCode();
        mobile = view.getMobile();
        if (!PhoneValidator.checkPhone(activity, mobile, mobilePattern)) {
            return;
        }

        // Captcha text is checked only while the view shows a captcha, and it is not part of the
        // bind request.
        if (view.isCaptchaShown()) {
            String captchaText = "";
            if (captcha != null) {
                captchaText = view.getCaptcha();
            }
            if (captcha != null && !InputValidator.checkCaptcha(activity, captchaText)) {
                return;
            }
        }

        final String smsCode = view.getSmsCode();
        if (!InputValidator.checkSmsCode(activity, smsCode)) {
            return;
        }

        // Set before the dialog and the request, so a second tap returns at the binding check
        // above.
        binding = true;

        bindLoadingView = DialogManager.getInstance().showLoadingDialog(activity,
                11, bindLoadingListener);

        final String fullMobile = countryCode + mobile;
        // The parameter map is an anonymous HashMap subclass; forceBind and verifyToken are read
        // when it is built, and vt is null when the arguments held no token.
        new CommonRequest(activity, ClientAuthKey.getDefault(),
                new BindMobileCallback(this, fullMobile))
                .request("CommonAccount.bindMobile", new HashMap<String, String>() {
                    {
                        put("mobile", fullMobile);
                        put("smscode", smsCode);
                        put("force_bind", String.valueOf(forceBind));
                        put("vt", verifyToken);
                    }
                }, extraParams);
    }

    final void hideBindLoading() {
        DialogUtils.closeDialog(activity, bindLoadingView);
    }

    private void checkCaptcha(String sign, String token, String captcha) {
        // Sends the sign, token and captcha text for checking; the answer goes to
        // BindMobileResultCallback.
        new CaptchaVerifyRequest(
                activity, ClientAuthKey.getDefault(), new BindMobileResultCallback(this))
                .verify(sign, token, captcha);
    }

    //与页面上点击清空或者点击其它的号码进行交互
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A country-picker result is applied only when overseas numbers are supported; it updates
        // the view and the pattern, and bindMobile later reads the country code from the view.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (supportOversea) {
                Country country = data.getParcelableExtra("data");
                view.setCountry(country.getCountryCode(), country.getCountryName());
                mobilePattern = country.getPattern();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_MOBILE && resultCode == Activity.RESULT_OK && data != null) {
            onMobileSelected(data.getStringExtra("data"));
        }
    }

    final void onMobileSelected(String mobile) {
        // The chosen number counts as already checked and forced; sendSms uses it as given, with
        // no country code added, and resets the ticket if it differs from lastMobile.
        mobileChecked = true;
        forceBind = MODE_FORCE;
        sendSms(mobile);
    }

    @Override
    public void detach() {
        // Both loading dialogs, the extra dialog and the SMS reader are cleaned up before the base
        // detach runs.
        DialogUtils.closeDialog(loadingView);
        DialogUtils.closeDialog(bindLoadingView);
        DialogUtils.closeDialog(dialog);
        SmsCodeReader.unregister(activity, smsCountdown);
        SmsCodeReader.release();
        super.detach();
    }

}
