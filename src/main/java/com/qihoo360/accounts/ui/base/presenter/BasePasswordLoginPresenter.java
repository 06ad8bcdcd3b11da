/*
 * Account-and-password login. login() checks the typed account and password, and also the captcha
 * text once a captcha is on screen. It then sets loading, shows the loading dialog and sends a
 * LoginRequest whose answer goes to BasePasswordLoginApiCallback. Listener classes in the same
 * package reach private methods through the static helpers. The static onLoginSuccess closes the
 * dialog and passes the built UserTokenInfo to the inherited handleLoginResult. Once captcha is
 * set, each later login must carry captcha text, and each error tries to fetch a new image.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.LoginRequest;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.AccountCache;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorDialogManager;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PasswordValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.PasswordLoginView;

import org.json.JSONObject;

public abstract class BasePasswordLoginPresenter<T extends PasswordLoginView> extends BaseLoginPresenter<T> {

    /**
     * These three values are defaults; onCreate puts them back when the bundle lacks a key,
     * because Bundle.getString returns null for a missing key.
     */
    protected String headIconSize = "s";

    protected String loginSecType = "bool";

    protected String userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";

    /**
     * Guards fetchCaptcha: while it is true, no further captcha request is started.
     */
    boolean captchaRequested;
    /**
     * Null until showCaptcha runs; after that, login validates the captcha text and sends it.
     */
    Captcha captcha;
    Dialog dialog = null;

    /**
     * showForgetPasswordDialog does nothing while this is below 2.
     */
    int errorCount = 0;

    // 供监听类调用私有方法
    static void callShowError(BasePasswordLoginPresenter presenter, int errno) {
        presenter.showError(errno);
    }

    static void callShowCaptcha(BasePasswordLoginPresenter presenter, Captcha captcha) {
        presenter.showCaptcha(captcha);
    }

    /** A login answer (its data holds the account and the Q/T cookies) goes through the password check. */
    static void onLoginSuccess(BasePasswordLoginPresenter presenter, ResultInfo result) {
        // The answer can arrive after the view is gone; with no view there is no account to read,
        // so the result is dropped.
        if (presenter.view == null) {
            return;
        }
        presenter.onConfirm();
        presenter.handleLoginResult(UserTokenInfo.from(result.getData(), null,
                AccountUtils.formatAccount(((PasswordLoginView) presenter.view).getAccount())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headIconSize = savedInstanceState.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }

        loginSecType = savedInstanceState.getString("user_login_sec_type");
        if (TextUtils.isEmpty(loginSecType)) {
            loginSecType = "bool";
        }

        userInfoFields = savedInstanceState.getString("user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached again on every resume, so the view's switch control always reaches this
        // presenter.
        view.setSwitchAction(viewCallback);
    }

    final void fetchCaptcha() {
        if (captchaRequested) {
            return;
        }
        captchaRequested = true;

        new CaptchaRequest(activity, ClientAuthKey.getDefault(),
                captchaRequestListener).request();
    }

    final void activateEmail() {
        AccountCache.setPassword(activity, view.getPassword());
        navigate("qihoo_account_register_email_active", null);
    }

    public final void login() {

        ProgressUtils.hideSoftInput(activity);
        // 点击时view为空
        if (view == null) {
            return;
        }
        // 双击处理
        if (loading) {
            return;
        }

        String account = view.getAccount();
        String password = view.getPassword();
        if (!PhoneValidator.checkAccount(activity, account)) {
            return;
        }

        if (!PasswordValidator.checkPassword(activity, password)) {
            return;
        }

        // Captcha text is read only once a captcha exists, and its id is paired only with
        // non-empty text; otherwise both are sent as empty strings.
        String captchaText = "";
        if (captcha != null) {
            captchaText = view.getCaptcha();
        }

        String captchaId = "";
        if (captcha != null && !TextUtils.isEmpty(captchaText)) {
            captchaId = captcha.id;
        }

        if (captcha != null && !InputValidator.checkCaptcha(activity, captchaText)) {
            return;
        }

        // Set before the dialog and the request, so a second tap returns at the loading check
        // above.
        loading = true;
        loadingView = DialogManager.getInstance().showLoadingDialog(activity, 1,
                loadingListener);
        LoginRequest request = new LoginRequest(activity, ClientAuthKey.getDefault(), loginCallback);
        request.login(account, password, captchaId, captchaText, headIconSize, loginSecType, userInfoFields);
    }

    @Override
    public void onError(int type, int errno, String errText, JSONObject errData) {
        super.onError(type, errno, errText, errData);

        // After a failure with a captcha already shown, a new image is requested, subject to the
        // captchaRequested guard in fetchCaptcha.
        if (captcha != null) {
            fetchCaptcha();
        }
    }

    /**
     * 弹出 找回密码的 对话框
     */
    final void showForgetPasswordDialog() {
        // Example: with errorCount 1 it returns at once; at 2 or more the error dialog opens, and
        // its button choices go to BasePasswordLoginFindPwdCallback.
        if (errorCount < 2) {
            return;
        }
        ErrorDialogManager.getInstance().showErrorDialog(activity,
                ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_title_forget_pwd),
                new BasePasswordLoginFindPwdCallback(this),
                ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_btn_sms_login),//短信登录
                ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_btn_find_pwd),//找回密码
                ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_btn_cancel));//取消
    }


    /**
     * Each listener holds this presenter and is made during field initialisation; captchaCallback
     * is handed to the view with every captcha image.
     */
    private PresenterAction captchaCallback = new BasePasswordLoginRetryAction(this);

    private final CaptchaListener captchaRequestListener = new PasswordLoginCaptchaListener(this);

    private final LoginListener loginCallback = new BasePasswordLoginApiCallback(this);

    private PresenterAction viewCallback = new PasswordLoginViewAction(this);


    private final void showCaptcha(Captcha captcha) {
        // Stored before decoding, so even if the image can't be shown, later logins still ask for
        // captcha text.
        this.captcha = captcha;
        byte[] captchaPhoto = captcha.imageData;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            // decodeByteArray returns null for bytes it can't decode; the exception that follows,
            // like any Throwable here, is swallowed and no image is shown.
            Bitmap bmp =
                    BitmapFactory.decodeByteArray(captchaPhoto, 0, captchaPhoto.length, opts);
            // Tagging the bitmap as 240 dpi sets how large it is drawn on screens of other
            // densities.
            bmp.setDensity(240);
            view.showCaptcha(bmp, captchaCallback);
        } catch (Throwable e) {
        }
    }

    private final void showError(int errno) {
        ToastManager.getInstance()
                .showToast(activity, ErrorUtils.getErrorMessage(activity, ErrorUtils.TYPE_LOCAL, errno, ""));
    }

    // 在页面关闭的时候dismiss弹框
    @Override
    public void detach() {
        super.detach();
        DialogUtils.closeDialog(dialog);
    }
}
