/*
 * Image-captcha step that comes before an SMS code is sent to a number supplied by another page. A
 * caller builds the arguments with createArguments or createArgumentsWithAccount. onCreate reads
 * them back, uses the default country when none is given, and asks for a captcha image at once.
 * verifyCaptcha checks the number and the typed captcha, shows a loading dialog and sends the code
 * through SmsCodeSender, using a ticket instead when one is present. Listener classes in the
 * package handle the captcha and SMS answers and reach the private methods through the static
 * helpers.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.SmsCodeSender;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.listener.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.CaptchaVerifyView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * 输入验证码的页面
 */

public class CaptchaVerifyPresenter extends BasePresenter<CaptchaVerifyView> {

    private static final String TAG = "CaptchaVerifyPresenter";

    /**
     * The create methods and onCreate share these keys, so a value is read back only when both
     * sides use the same key.
     */
    private static final String KEY_FROM_TAG = "key.from_tag";
    private static final String KEY_SMS_COUNTRY = "key.sms.country";
    private static final String KEY_SMS_MOBILE = "key.sms.mobile";
    // 第三方凭证
    private static final String KEY_PLATFORM_NAME = "key.complete.user_info.platform_name";
    private static final String KEY_ACCESS_TOKEN = "key.complete.user_info.access_token";
    private static final String KEY_OPEN_ID = "key.complete.user_info.open_id";


    Country country;

    private LoadingDialog loadingView;

    /**
     * Set when a send starts; taps while it is true are ignored.
     */
    boolean requesting = false;

    private SmsCodeSender bindRequest;

    /**
     * When non-null, the SMS is sent with this ticket in place of the captcha id and text.
     */
    String ticket = null;

    private Bundle arguments;

    /**
     * Optional spaces then 11 digits by default; onCreate swaps in the country's own pattern.
     */
    private String mobilePattern = "\\s*[0-9]{11}";

    Captcha captcha = null;
    boolean captchaRequested = false;//图片是否已经请求过

    /* 从哪个页面引用过来的 */
    String fromTag = "";
    String mobile = "";
    private String countryCode = "";

    String platformName = "";
    String accessToken = "";
    String openId = "";

    private final CaptchaListener captchaCallback = new CaptchaVerifyCaptchaListener(this);
    private final LoadingDialog.DialogListener loadingListener =
            new CaptchaVerifyLoadingListener(this);

    private final SendSmsCodeListener captchaRequestListener = new CaptchaVerifySmsListener(this);

    // 供监听类调用私有方法
    static void callShowError(CaptchaVerifyPresenter presenter, int errno) {
        presenter.showError(errno);
    }

    static void callShowCaptcha(CaptchaVerifyPresenter presenter, Captcha captcha) {
        presenter.showCaptcha(captcha);
    }

    /**
     * Builds the bundle that onCreate expects; a null country is allowed and is replaced there by
     * the default country.
     */
    public static Bundle createArguments(String fromTag, Country country, String mobile) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FROM_TAG, fromTag);
        arguments.putParcelable(KEY_SMS_COUNTRY, country);
        arguments.putString(KEY_SMS_MOBILE, mobile);
        return arguments;
    }

    /**
     * Adds the third-party platform credentials on top of the keys that createArguments sets.
     */
    public static Bundle createArgumentsWithAccount(String fromTag, Country country, String mobile,
                                                    String platformName, String accessToken, String openId) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FROM_TAG, fromTag);
        arguments.putParcelable(KEY_SMS_COUNTRY, country);
        arguments.putString(KEY_SMS_MOBILE, mobile);
        arguments.putString(KEY_PLATFORM_NAME, platformName);
        arguments.putString(KEY_ACCESS_TOKEN, accessToken);
        arguments.putString(KEY_OPEN_ID, openId);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.arguments = savedInstanceState;
        // Any exception, for example from a null bundle, leaves the later fields at their
        // defaults; an empty mobile then fails the phone check in verifyCaptcha, and the captcha
        // is still requested after this block.
        try {
            fromTag = arguments.getString(KEY_FROM_TAG, "");
            mobile = arguments.getString(KEY_SMS_MOBILE, "");
            // Unlike the origin tag and number, which read as "" when absent, these three
            // credentials become null when absent, replacing their "" initial values.
            platformName = arguments.getString(KEY_PLATFORM_NAME);
            accessToken = arguments.getString(KEY_ACCESS_TOKEN);
            openId = arguments.getString(KEY_OPEN_ID);
            country = arguments.getParcelable(KEY_SMS_COUNTRY);
            if (country == null) {
                // Example: arguments with no country use CountryUtils' default, whose code and
                // pattern then drive the phone check and the number that is sent.
                country = CountryUtils.getDefaultCountry(activity);
            }
            countryCode = country.getCountryCode();
            mobilePattern = country.getPattern();
        } catch (Exception e) {

        }

        //获取验证码图片
        requestCaptcha();
    }

    @Override
    public void onResume() {
        super.onResume();
        view.setAction(new CaptchaVerifyViewAction(this));
    }

    final void requestCaptcha() {
        // Without an activity there is no context for the request, so it returns without setting
        // captchaRequested.
        if (activity == null) {
            return;
        }
        // While the flag is set, later calls start no new request.
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;

        new CaptchaRequest(activity, ClientAuthKey.getDefault(),
                captchaCallback).request();
    }

    /**
     * 显示验证码
     */

    private final void showCaptcha(Captcha captcha) {
        // Stored before decoding, so even an image that can't be decoded makes verifyCaptcha
        // require captcha text.
        this.captcha = captcha;
        byte[] captchaPhoto = captcha.imageData;
        // Any Throwable is swallowed, including the one that follows a null from decodeByteArray
        // for bad bytes, and no image is shown.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            Bitmap bmp =
                    BitmapFactory.decodeByteArray(captchaPhoto, 0, captchaPhoto.length, opts);
            bmp.setDensity(240);//hdpi
            view.showCaptcha(bmp, new CaptchaVerifyRefreshAction(this));
        } catch (Throwable e) {
        }
    }

    private final void showError(int errno) {
        ToastManager.getInstance().showToast(activity,
                ErrorUtils.getErrorMessage(activity, ErrorUtils.TYPE_LOCAL, errno, ""));
    }


    final void verifyCaptcha() {
        ProgressUtils.hideSoftInput(activity);
        // 双击机制
        if (requesting) {
            return;
        }

        // The number comes from the arguments, not the view, and is checked against the country
        // pattern.
        if (!PhoneValidator.checkPhone(activity, mobile, mobilePattern)) {
            return;
        }
        String captchaText = "";
        if (captcha != null) {
            captchaText = view.getCaptcha();
        }
        String captchaId = "";
        // The captcha id is sent only together with non-empty text.
        if (captcha != null && !TextUtils.isEmpty(captchaText)) {
            captchaId = captcha.id;
        }

        if (captcha != null && !InputValidator.checkCaptcha(activity, captchaText)) {
            return;
        }

        requesting = true;
        loadingView = DialogManager.getInstance().showLoadingDialog(activity, 5, loadingListener);

        // Built once and reused, with captcha condition "0".
        if (bindRequest == null) {
            bindRequest = new SmsCodeSender.Builder(activity).clientAuthKey(ClientAuthKey.getDefault())
                    .scope("0")
                    .captchaCondition("0").listener(captchaRequestListener).build();
        }

        // The number sent is the country code and the mobile joined with no separator.
        if (ticket != null) {
            bindRequest.sendWithTicket(countryCode + mobile, ticket);
        } else {
            bindRequest.send(countryCode + mobile, captchaId, captchaText);
        }
    }


    final void hideLoading() {
        DialogUtils.closeDialog(activity, loadingView);
    }

    @Override
    public void detach() {
        DialogUtils.closeDialog(loadingView);
        super.detach();
    }

}
