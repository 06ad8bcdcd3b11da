/*
 * Runs a password-reset screen for the security question and type passed in the launch Bundle.
 * verifyCaptcha checks the typed captcha, then submitReset asks for a reset SMS code, while
 * refreshCaptcha and fetchCaptcha load captcha images. submit checks the captcha, SMS code and
 * password, then sends the RSA-encrypted password to a weak-password check whose callback gets the
 * plain password and SMS code. requestFindPwd sends the reset itself, and onLoginResponse turns
 * the returned login result into a token. securityQuestion and questionType travel as Q and T with
 * the SMS, check and reset requests and the web page.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.core.RequestConfig;
import com.qihoo360.accounts.api.auth.core.RsaManager;
import com.qihoo360.accounts.api.auth.core.result.LoginResult;
import com.qihoo360.accounts.api.auth.core.result.UserTokenBuilder;
import com.qihoo360.accounts.api.auth.callback.ResponseListener;
import com.qihoo360.accounts.api.auth.callback.SendSmsCodeListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.base.utils.PasswordEncoder;
import com.qihoo360.accounts.base.utils.RsaUtils;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.settings.SecuritySmsRequest;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PasswordValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ScheduledTask;
import com.qihoo360.accounts.ui.base.utils.TaskScheduler;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.WebPageArgs;
import com.qihoo360.accounts.ui.base.view.IModifyPwdView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

public class ModifyPwdPresenter extends BasePresenter<IModifyPwdView> {
    private static final String TAG = "FindPwdPresenter";
    /**
     * Bundle key read in onCreate. The number is shown in the view and passed to
     * UserTokenBuilder.build when a login result arrives.
     */
    public static final String DEFAULT_PHONE_NUMBER_KEY = "default_phone_number";

    /**
     * Request code of the change password page
     */
    private final int requestCode = 0xf1;

    /**
     * 自动登录标记，登录成功后自动登录
     */
    String autoLogin = "1";

    /**
     * 登录后返回的帐户类型
     */
    private String accountType = "user";

    /**
     * Guards against repeated submits
     */
    boolean submitting = false;

    /**
     * Guards against repeated captcha checks
     */
    boolean checkingCaptcha = false;
    /**
     * Set by showCaptchaImage. While it is null, the captcha checks in verifyCaptcha, submitReset
     * and submit are skipped, and empty captcha values are sent.
     */
    Captcha captcha = null;
    boolean captchaRequested = false;
    private ScheduledTask captchaTask;
    private LoadingDialog loadingDialog;

    private IAccountListener accountListener;
    private LoadingDialog submitDialog;
    /**
     * Built on the first submitReset and reused after that; its results go to helperListener.
     */
    private SecuritySmsRequest passwordHelper;

    private String phoneNumber;

    /**
     * Read from the Bundle in onCreate, null when absent, and forwarded unchanged as T and Q.
     */
    String questionType;
    String securityQuestion;
    private String qid;

    /**
     * 如果修改密码需要弹Captcha成功后重发修改密码的验证码
     */
    String captchaToken = null;

    /**
     * dialog 监听
     */
    private final LoadingDialog.DialogListener captchaListener = new ModifyPwdDismissListener2(this);
    /**
     * Defaults are applied in onCreate; requestFindPwd sends them as head_type and fields.
     */
    String headIconSize;
    String userInfoFields;

    /**
     * Each listener gets this presenter. helperListener serves the SMS sender, fetchListener the
     * captcha request, submitListener the submit dialog, and findPwdListener the reset request.
     */
    private final SendSmsCodeListener helperListener = new ModifyPwdSmsCallback2(this);
    private final com.qihoo360.accounts.api.auth.listener.CaptchaListener fetchListener = new ModifyPwdLoginCallback(this);
    private final LoadingDialog.DialogListener submitListener = new ModifyPwdDismissListener(this);
    private final ResponseListener findPwdListener = new ModifyPwdSmsCallback(this);

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        try {
            // A missing key yields null, and a wrong type's cast failure is caught, so either way
            // no listener is used.
            accountListener = (IAccountListener) b.getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            accountListener = null;
        }

        /* 获取页面传递过来的参数 */
        phoneNumber = b.getString(DEFAULT_PHONE_NUMBER_KEY);
        securityQuestion = b.getString("qihoo_account_q");
        questionType = b.getString("qihoo_account_t");
        qid = b.getString("qihoo_account_qid");

        headIconSize = b.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }
        userInfoFields = b.getString("user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }
        // Shows the Bundle number as given, which may be null if the key was absent.
        view.setPhoneNumber(phoneNumber);
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        view.setBackAction(new ModifyPwdBackAction(this));
        view.setPopAction(new ModifyPwdPopAction(this));
        view.setRefreshAction(new ModifyPwdRefreshAction(this));
        view.setOnTitleBarBackClickListener(new ModifyPwdClickListener(this));
    }

    // ------------------------------------------------------------------------------
    // Modify password action
    // ------------------------------------------------------------------------------

    final void verifyCaptcha() {

        // The keyboard is hidden even when a check is already running. checkingCaptcha is set only
        // after the captcha passes, and the loading dialog opens before submitReset sends.
        ProgressUtils.hideSoftInput(activity);
        if (checkingCaptcha) {
            return;
        }
        String verifyText = captcha != null ? view.getCaptchaText() : "";
        /* Add captcha validate part. */
        if (captcha != null) {
            if (!InputValidator.checkCaptcha(
                    activity, verifyText)) {
                return;
            }
        }
        checkingCaptcha = true;
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5,
                captchaListener);
        submitReset();
    }

    private final void submitReset() {
        // The captcha is checked again here against the current view text. With no captcha, empty
        // code and text are sent.
        String verifyText = captcha != null ? view.getCaptchaText() : "";
        String verifyCode = captcha != null && !TextUtils.isEmpty(verifyText) ? captcha.id
                : "";
        /* Add captcha validate part. */
        if (captcha != null) {
            if (!InputValidator.checkCaptcha(
                    activity, verifyText)) {
                return;
            }
        }

        if (passwordHelper == null) {
            passwordHelper = new SecuritySmsRequest.Builder(
                    activity)
                    .setConfig(RequestConfig.getInstance())
                    .setType("7")
                    .setListener(
                            helperListener).build();
        }
        // Nothing in this class clears captchaToken, so once set it replaces the captcha id and
        // text on every later send.
        if (captchaToken != null) {
            passwordHelper
                    .send(securityQuestion, questionType, captchaToken);
        } else {
            passwordHelper.send(
                    securityQuestion,
                    questionType, verifyCode, verifyText);
        }
    }

    final void refreshCaptcha() {

        // Cancels any earlier ModifyPwdCaptchaTask before scheduling a new one, and resets the
        // view's captcha immediately.
        TaskScheduler.cancel(activity, captchaTask);
        captchaTask = TaskScheduler.schedule(activity, new ModifyPwdCaptchaTask(this));
        view.resetCaptcha();
    }

    final void fetchCaptcha() {
        // While captchaRequested is true, the method returns before building a request. The first
        // call sets the flag, and the result goes to fetchListener.
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;
        CaptchaRequest allCaptchaHelper = new CaptchaRequest(
                activity, RequestConfig.getInstance(), fetchListener);
        allCaptchaHelper.request();

    }

    final void showCaptchaImage(Captcha result) {
        // Stored before decoding. A null decode result makes setDensity throw, and that is caught
        // below along with any other Throwable.
        captcha = result;
        byte[] data = result.imageData;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,
                    opts);
            // 180 * 4 / 3 is 240 in integer arithmetic.
            bmp.setDensity(180 * 4 / 3);
            view.showCaptcha(bmp, new ModifyPwdBackAction2(this));
        } catch (Throwable t) {
        }
    }

    final void showError(int code) {
        String msg = ErrorUtils.getErrorMessage(activity,
                ErrorUtils.TYPE_LOCAL, code, "");
        ToastManager.getInstance().showToast(activity, msg);
    }

    final void hideLoading() {
        // Closes the dialog that verifyCaptcha opens.
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    final void submit() {
        ProgressUtils.hideSoftInput(activity);
        // Unlike the other entry points, submit also returns when view is null; the keyboard is
        // hidden first either way.
        if (view == null) {
            return;
        }
        if (submitting) {
            return;
        }
        // The captcha is checked only when the view shows it and an image has been received.
        if (view.isCaptchaShown()) {
            String verifyText = captcha != null ? view.getCaptchaText() : "";
            if (captcha != null && !InputValidator.checkCaptcha(activity, verifyText)) {
                return;
            }
        }
        final String smsCode = view.getSmsCode();
        if (!InputValidator.checkSmsCode(activity, smsCode)) {
            return;
        }
        final String password = view.getPassword();
        if (!PasswordValidator.checkPassword(activity, password)) {
            return;
        }
        submitting = true;
        // dismissCaptchaLoading closes this dialog.
        submitDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, submitListener);
        // A fresh RsaManager is initialised on each submit, and its public key encrypts the
        // password sent as pwd.
        final RsaManager rsaManager = new RsaManager();
        rsaManager.init(activity);
        // The first map carries the encrypted pwd and the second carries Q and T.
        // ModifyPwdAuthCallback receives the plain password and SMS code, the same pair
        // requestFindPwd takes. Each double-brace map is an anonymous subclass holding a reference
        // to this presenter.
        new CommonRequest(activity,
                RequestConfig.getInstance(),
                new ModifyPwdAuthCallback(this, password, smsCode)).request("CommonAccount.checkWeakPwd", new HashMap<String, String>() {
            {
                put("pwd", RsaUtils.encrypt(password, rsaManager.getPublicKey()));
            }
        }, new HashMap<String, String>() {
            {
                put("Q", securityQuestion);
                put("T", questionType);
            }
        });
    }

    void requestFindPwd(final String password, final String smsCode) {
        // Sends the SMS code, the encoded password, autoLogin, head_type and fields, with Q and T
        // in the second map, for account type "user". The result goes to findPwdListener.
        new CommonRequest(activity,
                RequestConfig.getInstance(),
                findPwdListener).request("CommonAccount.findAccountPwd", new HashMap<String, String>() {
            {
                put("smscode", smsCode);
                // The reset request sends the password through PasswordEncoder rather than RSA.
                put("newpwd", PasswordEncoder.encode(password));
                put("autoLogin", autoLogin);
                put("head_type", headIconSize);
                put("fields", userInfoFields);
            }
        }, new HashMap<String, String>() {
            {
                put("Q", securityQuestion);
                put("T", questionType);
            }
        }, null, null, accountType);
    }

    private void finishLogin(UserTokenInfo token) {
        if (token == null) {
            return;
        }
        // The listener can claim the success by returning true. activity.onLoginSuccess runs only
        // when there is no listener or it returns false.
        if (accountListener == null
                || !accountListener.handleLoginSuccess(activity, token)) {
            // finish返回数据接口
            activity.onLoginSuccess(token);
        }
    }

    final void onLoginResponse(LoginResult result) {
        finishLogin(buildLoginResult(result));
    }

    private final UserTokenInfo buildLoginResult(LoginResult result) {
        // A result with no account finishes the activity and returns null, which makes finishLogin
        // return without action. Otherwise cookies and user info go into a "user" builder, which
        // is built with the Bundle's phoneNumber.
        if (result.getAccount() == null) {
            activity.finish();
            return null;
        } else {
            UserTokenBuilder builder = new UserTokenBuilder("user");
            builder.put(result.getCookies());
            builder.put(result.getUserInfo());
            UserTokenInfo token = builder.build(phoneNumber);
            return token;
        }
    }

    final void showRequestError(int module, int code, String message) {
        // ErrorUtils picks the toast text from module, code and the server message.
        ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, module, code, message));
    }

    public final void dismissCaptchaLoading() {
        // Closes submitDialog, the dialog submit opens, not loadingDialog.
        DialogUtils.closeDialog(activity, submitDialog);
    }

    // ------------------------------------------------------------------------------
    // After change password is logged message part
    // ------------------------------------------------------------------------------

    final void openChangePwdWeb() {
        // Opens a web page with the change-password title and a fixed address, adding Q, T and
        // qid. Its result comes back under requestCode 0xf1, which is 241.
        Bundle args = WebPageArgs.create(
                ResourceUtils.getString(activity, R.string.qihoo_accounts_webview_chpwd),
                "https://account.example/profile/chuserpwdwap?client=app&appJumpNotify=1&isShowSuccess=1");

        args.putString("Q", securityQuestion);
        args.putString("T", questionType);
        args.putString("qid", qid);
        onStartActivity(args, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 for this page's request code is handled. ModifyPwdResultTask runs 200
        // ms later on a new Handler with the same result code and data.
        if (requestCode == this.requestCode && resultCode == 1) {
            new Handler().postDelayed(new ModifyPwdResultTask(this, resultCode, data), 200);
        }
    }

    @Override
    public void onDestroy() {
        // Closes both loading dialogs and cancels the captcha task before the base cleanup.
        DialogUtils.closeDialog(loadingDialog);
        DialogUtils.closeDialog(submitDialog);
        TaskScheduler.cancel(activity, captchaTask);
        TaskScheduler.clear();
        super.onDestroy();
    }
}
