/*
 * Drives the SMS quick-registration screen. onCreate inflates the layout and wraps each area in a
 * presenter that calls back into this controller. submitRegister checks the phone and, when an
 * invite code is set, the check code before LoginApi.sendSmsCode. login checks every field and the
 * agreement before LoginApi.quickRegister. On success, QuickRegisterCallback runs fetchUserInfo
 * and updatePushToken over the lazily created network.
 */
package com.solradex.wukongtv.module.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gpsoft.someapp.util.widget.LoadingDialog;
import com.login.R;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.data.GPDataManager;
import com.solradex.framework.handler.GPHandler;
import com.solradex.framework.network.GPNetwork;
import com.solradex.framework.util.tools.QTLoginUtils;
import com.solradex.framework.util.tools.Tools;
import com.solradex.framework.util.tools.Utils;
import com.solradex.manager.LibTaskController;
import com.solradex.wukongtv.account.InviteHelper;
import com.solradex.wukongtv.account.LoginApi;
import com.solradex.wukongtv.data.UserDataManager;
import com.solradex.wukongtv.helper.WKTVUtils;
import com.solradex.wukongtv.module.agreement.AgreementView;
import com.solradex.wukongtv.module.input.CheckCodeInputView;
import com.solradex.wukongtv.module.input.PhoneInputView;
import com.solradex.wukongtv.module.input.SmsCodeInputView;
import com.solradex.wukongtv.module.title.TitleBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SmsLoginController extends GPController {
    WKTVLoginSmsActivity activity;
    /**
     * Notified by UserInfoRequest after the user data is parsed; when it is null, that step is
     * skipped.
     */
    LoginController.LoginCallback loginCallback;
    private GPNetwork network;
    private TitleBarView titleView;
    private PhoneInputView phoneInput;
    SmsCodeInputView smsCodeInput;
    private AgreementView agreementView;
    View divider;
    CheckCodeInputView checkCodeInput;
    String smsCode;
    /**
     * Used instead of a framework handler, since initHandler returns null; its messages copy
     * smsCode into the SMS-code input.
     */
    Handler handler = new SmsLoginHandler(this);
    /**
     * Takes the first run of 4 to 10 digits that has no digit directly before or after it, so a
     * longer number is never cut into a code.
     */
    private String smsCodePattern = "(?<!\\d)\\d{4,10}(?!\\d)";
    private BroadcastReceiver smsReceiver = null;

    /**
     * 短信接收广播
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * When non-empty, both submitRegister and login require a check code.
     */
    String inviteCode;

    public SmsLoginController(WKTVLoginSmsActivity activity) {
        super(activity);
        this.activity = activity;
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
    public GPHandler initHandler() {
        return null;
    }


    /**
     * Example: "code 123456, valid" gives "123456". "call 12345678901" gives null, because the
     * 11-digit run has no 4–10 digit part bounded by non-digits. Empty or null text returns null
     * before any matching.
     */
    String extractSmsCode(String text) {
        if (TextUtils.isEmpty(text))
            return null;

        String smscode = null;
        Pattern p = Pattern.compile(smsCodePattern);
        Matcher m = p.matcher(text);
        if (m.find()) {
            smscode = m.group();
        }

        return smscode;
    }

    @Override
    public void onCreate() {
        activity.setContentView(R.layout.loginsms);

        InviteHelper.getInstance().bind(activity);

        View titleBarView = activity.findViewById(R.id.title);
        titleView = new BackHeaderPresenter(this, titleBarView);
        titleView.analyzeView();
        titleView.setTitle("注册");
        titleView.showBackButton();


        View views = activity.findViewById(R.id.phonecode_input_view);
        phoneInput = new PhoneInputView(views);
        phoneInput.analyzeView();

        phoneInput.setHint(activity.getResources().getString(R.string.phone_inputer_hint_str));


        views = activity.findViewById(R.id.smscheck_code_input_view);
        checkCodeInput = new CheckCodePresenter(this, views);
        checkCodeInput.analyzeView();

        //验证码
        divider = activity.findViewById(R.id.divider_a_input_and_b_input_view);
        views = activity.findViewById(R.id.phonesms_check_code_input_view);
        // 120 is handed to SmsCodeInputView as its timeout, and its send-button clicks reach
        // submitRegister.
        smsCodeInput = new PhoneCheckCodeInput(this, activity, views, 120);
        smsCodeInput.analyzeView();

        //协议
        views = activity.findViewById(R.id.agreen_doc_view);
        agreementView = new AgreementPresenter(this, views);
        agreementView.analyzeView();
        // 设置隐私协议文本
        agreementView.setAgreementText("《星云影像用户服务协议》");

        TextView register = (TextView) activity.findViewById(R.id.registerAccount);
        // setFlags replaces all paint flags, so the text keeps only the underline flag.
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(new RegisterClickListener(this));


        TextView tv = (TextView) activity.findViewById(R.id.login_button);
        tv.setOnClickListener(new AnimEditorPanel(this));
    }

    /**
     * Checks run in this order: phone present, phone matching Utils' mobile pattern, then a check
     * code when inviteCode is set. The first failure shows a toast and stops smsInput's countdown,
     * so it does not run for a request that was never sent. sendSmsCode is called only when all
     * checks pass.
     */
    void submitRegister(SmsCodeInputView smsInput) {
        if (null != activity) {
            QTLoginUtils.setLoginNameAndType(activity, "quickregister_phone_checkcode_click");
        }
        String phone = phoneInput.getPhone();

        String captcha = this.checkCodeInput.getCheckCode();
        if (TextUtils.isEmpty(phone)) {

            smsInput.stopCountDown();
            WKTVUtils.showToast(activity, activity.getString(R.string.str_input_phonenumber));


        } else if (!Utils.isNameMatchMobilePattern(phone)) {

            smsInput.stopCountDown();
            WKTVUtils.showToast(activity, activity.getString(R.string.str_phonenumber_invalid));

        } else if (!TextUtils.isEmpty(inviteCode) && TextUtils.isEmpty(captcha)) {

            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_sc));

            smsInput.stopCountDown();

        } else {

            LoginApi.sendSmsCode(activity, phone, "0", inviteCode, captcha, new SendSmsCodeCallback(this, smsInput));

        }
    }

    /**
     * Only requests a new check code, with CheckCodeCallback handling the reply. The refresh
     * button and the 5010/5011 failure branches also call it.
     */
    final void onLoginSuccess() {
        LoginApi.requestCheckCode(activity, new CheckCodeCallback(this));
    }


    // 显示或隐藏验证码输入框
    void setCheckCodeVisible(final boolean visible) {
        // The visibility change is applied by ShowViewTask through LibTaskController.autoPost
        // rather than here.
        LibTaskController.autoPost(new ShowViewTask(this, visible));
    }

    /**
     * The first failed check shows a LOCAL_ERROR toast and returns. The order is network, phone,
     * SMS code, then the check code when inviteCode is set. The phone format is checked only in
     * submitRegister, not here.
     */
    final void login() {

        String phone = phoneInput.getPhone();
        String smsCode = smsCodeInput.getCode();
        String captcha = checkCodeInput.getCheckCode();

        if (!Tools.isNetworkAvailable(activity)) {

            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.network_unable));

            return;
        }

        if (TextUtils.isEmpty(phone)) {

            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_phonenumber));

            return;
        }

        if (TextUtils.isEmpty(smsCode)) {

            WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_sms_checkcode));

            return;
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            if (TextUtils.isEmpty(captcha)) {

                WKTVUtils.showErrorToast(activity, WKTVUtils.LOCAL_ERROR, activity.getString(R.string.str_input_sc));

                return;
            }
        }

        // A null agreementView counts as not agreed, so registration is refused with the agreement
        // toast.
        if (agreementView != null && agreementView.isAgreed()) {
            //如果用户同意了隐私协议，正常执行本函数的流程

            LoadingDialog.show(activity, "");
            // The loading dialog shown just above stays up until QuickRegisterCallback fails or
            // UserInfoRequest handles the reply. The SMS receiver is removed because the code has
            // already been entered.
            unregisterSmsReceiver(activity);

            LoginApi.quickRegister(activity, phone, smsCode, inviteCode, captcha, new QuickRegisterCallback(this));


        } else {
            Toast.makeText(activity, "请阅读并同意《星云影像用户服务协议》", Toast.LENGTH_SHORT).show();

        }


    }

    @SuppressLint("NewApi")
    final void fetchUserInfo() {

        network.get(new UserInfoRequest(this));
    }


    /**
     * The body is {"token": value from Utils.getM2}. If put throws, the error is only printed and
     * the request is still sent.
     */
    final void updatePushToken() {
        String token = Utils.getM2(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        network.get(new UpdateTokenRequest(this, jsonObject));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Cancels pending requests and removes the SMS receiver so neither outlives the screen.
        network.cancelAll();
        unregisterSmsReceiver(activity);
    }

    @Override
    public boolean onBackKeyEvent() {
        // Logged with a label for the hardware back key, which is separate from the title bar's
        // back button.
        if (null != activity) {
            QTLoginUtils.setQHStatLoginKS(activity,
                    "quickregister_back_click", "action", "手机BACK返回键");
        }
        return false;
    }

    /**
     * A null receiver is ignored. The new receiver is registered first, and any previously tracked
     * one is unregistered before the field is overwritten, because unregisterSmsReceiver works on
     * the field. If registration throws, the error is printed and the field is unchanged.
     */
    final void registerSmsReceiver(Context context, BroadcastReceiver smsReceiver) {
        if (smsReceiver == null)
            return;

        try {
            context.registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVED_ACTION));
            if (this.smsReceiver != null)
                unregisterSmsReceiver(context);
            this.smsReceiver = smsReceiver;
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Does nothing once the field is null. The field is cleared only after unregisterReceiver
     * succeeds, so after a failure it still holds the receiver.
     */
    void unregisterSmsReceiver(Context context) {
        try {
            if (smsReceiver != null) {
                context.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public boolean needCacheToApplication() {
        return true;
    }

    @Override
    public String getName() {
        return "快速注册页";
    }


}
