/*
 * Drives a phone-based password reset screen in two stages. The next button checks the phone and
 * optional captcha, asks the server through UserIntf.checkAccount whether the account exists, then
 * sends an SMS code, keeping the returned token and starting an SMS reader and countdown. The
 * submit button checks phone, captcha, SMS code and new password, runs a password check, then
 * calls CommonAccount.findAccountPwd with the encoded password; the returned user data is treated
 * as a login, recorded, and passed to the account listener or the activity. The flags
 * checkingAccount, captchaLoading and submittingReset each block a repeat of their action until a
 * dialog listener or callback clears them.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.PasswordCheckRequest;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.SendSmsCode;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.callback.IPasswordCheckListener;
import com.qihoo360.accounts.api.auth.callback.IResponseInfoFactory;
import com.qihoo360.accounts.api.auth.callback.IRpcListener;
import com.qihoo360.accounts.api.auth.callback.ISmsCodeListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;
import com.qihoo360.accounts.api.auth.rpc.response.UserTokenParser;
import com.qihoo360.accounts.base.utils.PasswordEncoder;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.AccountUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.PasswordValidator;
import com.qihoo360.accounts.ui.base.utils.PhoneValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.utils.SmsCodeReader;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.utils.WebPageArgs;
import com.qihoo360.accounts.ui.base.utils.LoginRecord;
import com.qihoo360.accounts.ui.base.utils.LoginRecordManager;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;
import com.qihoo360.accounts.ui.base.view.IFindPwdView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class FindPwdPresenter extends
        BasePresenter<IFindPwdView> {
    private static final String TAG = "FindPwdPresenter";
    
    /**
     * Passed with the web reset page; onActivityResult returns early when this code comes back
     * with result 1.
     */
    private final int requestCode = 241;
    
    public static final String DEFAULT_PHONE_KEY = "default_phone_number";
    /**
     * Captured in submitReset and joined as account in requestFindPassword and
     * handleAccountResult, e.g. "+86" and "13812345678" give "+8613812345678".
     */
    String countryCode;
    String phoneNumber;
    
    /**
     * Set to "1" by the constructor and sent as the autoLogin field.
     */
    String autoLogin;
    String headIconSize;
    String userInfoFields;
    private String accountType;
    
    private String defaultPhone;
    /**
     * Set by verifyAccount and cleared only by checkAccountDialogListener when the check dialog is
     * cancelled or dismissed.
     */
    boolean checkingAccount = false;
    /**
     * Built on the first sendSmsCode and reused for every later send.
     */
    private SendSmsCode checkAccountTask;
    /**
     * Set by showCaptcha; while null, neither stage reads or checks the captcha input.
     */
    Captcha captcha = null;
    
    boolean captchaLoading = false;
    boolean submittingReset = false;
    
    // when set, a repeated sms request for the same account sends this instead of the captcha
    String captchaCode = null;
    
    /**
     * Starts empty, so the first send always counts as a new account and drops any stored token.
     */
    private String lastAccount = "";
    
    private IAccountListener accountListener;
    /**
     * The default accepts optional leading whitespace and then exactly 11 digits; onActivityResult
     * swaps in the chosen country's pattern.
     */
    private String phonePattern = "\\s*[0-9]{11}";
    private LoginRecordManager statsTracker;
    /**
     * Null until the country picker returns, so a LoginRecord built before that gets a null
     * country.
     */
    private Country selectedCountry;
    private SmsCodeReader phoneListener;
    Bundle arguments;
    private boolean supportOverseas;
    /**
     * One dialog per stage: loadingDialog for the account check and submitDialog for the reset;
     * pendingDialog is only closed in onDestroy.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog submitDialog;
    private LoadingDialog pendingDialog;
    
    
    public FindPwdPresenter() {
        autoLogin = "1";
        accountType = "user";
    }

    /**
     * Empty or missing icon size and field list fall back to "s" and a fixed field list, so
     * requestFindPassword always sends non-empty values. supportOverseas is passed to the view and
     * also gates country changes in onActivityResult.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        this.arguments = arguments;
        try {
            accountListener = (IAccountListener) arguments
                    .getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            accountListener = null;
        }
        defaultPhone = arguments.getString(DEFAULT_PHONE_KEY);
        headIconSize = arguments.getString("user_head_icon_size");
        if (TextUtils.isEmpty(headIconSize)) {
            headIconSize = "s";
        }
        userInfoFields = arguments.getString("user_info_fields");
        if (TextUtils.isEmpty(userInfoFields)) {
            userInfoFields = "qid,username,nickname,loginemail,head_pic,mobile";
        }
        statsTracker = new LoginRecordManager(activity);

        supportOverseas = arguments.getBoolean("support_oversea_type", false);
        view.setSupportOversea(supportOverseas);
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        // Four buttons: next starts the account check, the web link opens the reset page, the
        // captcha button fetches an image, and submit runs the reset.
        view.setOnNextClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyAccount();
            }
            
        });
        view.setOnWebFindPwdClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openResetWebview();
            }

        });
        view.setOnCaptchaClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCaptcha();
            }

        });

        view.setOnSubmitClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }

        });
    }

    
    /**
     * Worked example: " 13812345678" passes the default pattern, is trimmed to "13812345678", and
     * with country code "+86" is sent as "+8613812345678". The captcha is checked here, and
     * sendSmsCode reads and checks it again after the server answers.
     */
    final void verifyAccount() {
        ProgressUtils.hideSoftInput(activity);
        if (checkingAccount)
            return;
        String username = view.getPhoneNumber();
        if (!PhoneValidator.checkPhone(
                activity, username, phonePattern)) // 不合法
            return;
        String captchaCode = "";
        if (captcha != null) {
            captchaCode = view.getCaptcha();
        }
        if (captcha != null
                && !InputValidator.checkCaptcha(activity
                                , captchaCode)) {
            return;
        }
        
        // The flag is set before the dialog opens; the flag is cleared through
        // checkAccountDialogListener, which is tied to this dialog.
        checkingAccount = true;
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, checkAccountDialogListener);
        
        requestCheckAccount(view.getCountryCode() + username.trim());
    }

    /**
     * On success the check dialog stays open and sendSmsCode runs for the same account; on error
     * the dialog closes and handleError shows the message.
     */
    private final void requestCheckAccount(final String username) {
        RpcRequest apiCall =
                new RpcRequest(activity,
                        ClientAuthKey.getDefault(),
                        new IRpcListener() {

                            @Override
                            public void onRpcSuccess(RpcResponseInfo info) {
                                sendSmsCode(username);
                            }

                            @Override
                            public void onRpcError(int errorType, int errorCode, String errorMessage) {
                                dismissCheckDialog();
                                handleError(errorType, errorCode, errorMessage);
                            }

                        });
        apiCall.request("UserIntf.checkAccount",
                new HashMap<String, String>() {
                    {
                        put("account", username);
                    }
                }, null, null, new IResponseInfoFactory() {
            @Override
            public RpcResponseInfo create() {
                return new ErrorResponse();
            }
        });
    }

    /**
     * Chooses between a stored token and captcha input for the SMS send.
     */
    final void sendSmsCode(final String username) {
        String captchaCode = "";
        if (captcha != null) {
            captchaCode = view.getCaptcha();
        }
        String captchaId = captcha != null && !TextUtils.isEmpty(captchaCode)
                ? captcha.id : "";

        if (captcha != null && !InputValidator.checkCaptcha(activity, captchaCode)) {
            return;
        }
        
        if (checkAccountTask == null) {
            checkAccountTask =
                    new SendSmsCode.Builder(activity).clientAuthKey(ClientAuthKey.getDefault())
                            .condition("1").smsScene("1")
                            .listener(checkAccountListener).build();
        }
        // Worked example: the first send for account A moves lastAccount from "" to A with no
        // token, so the captcha id and text are sent. Success stores token T, and the next send
        // for A sends T. Switching to account B clears T and uses the captcha path again.
        if (!username.equals(lastAccount)) {
            lastAccount = username;
            this.captchaCode = null;
        }
        String token = this.captchaCode;
        if (token != null) {
            checkAccountTask.send(username, token);
        } else {
            checkAccountTask.send(username, captchaId, captchaCode);
        }
    }

    /**
     * Codes 1660 and 1105 replace the server text with the valid-phone resource string; other
     * codes keep errorMsg as the fallback text.
     */
    private final void handleError(int pluginErrorGlobal, int errorCode, String errorMsg) {
        String tipString =
                errorCode == 1660
                        || errorCode == 1105
                                ? ResourceUtils.getString(activity, R.string.qihoo_accounts_findpwd_valid_phone)
                                                :
                                errorMsg;
        ToastManager.getInstance().showToast(activity,
                ErrorUtils.getErrorMessage(activity, pluginErrorGlobal, errorCode, tipString));
    }

    /**
     * Removes the previous reader before registering a new one, so repeated sends keep a single
     * reader that writes codes into the view; the countdown starts each time.
     */
    final void resetPhoneListener() {
        SmsCodeReader.unregister(activity, phoneListener);
        phoneListener = SmsCodeReader.register(activity, new SmsCodeReader.Listener() {
            @Override
            public void onCodeRead(String smsCode) {
                view.setSmsCode(smsCode);
            }
        });
        view.startSmsCountdown();
    }
    
    /**
     * Returns early while a fetch is pending; captchaCallback clears the flag on both outcomes.
     */
    final void requestCaptcha() {
        if (captchaLoading)
            return;
        captchaLoading = true;
        CaptchaRequest apiCall =
                new CaptchaRequest(activity,
                        ClientAuthKey.getDefault(),
                        captchaCallback);
        apiCall.request();
    }

    /**
     * Same decoding as in registration: the captcha is stored before decoding, the image is
     * full-size ARGB_8888 at density 240, and any failure, including a null bitmap, is swallowed.
     */
    final void showCaptcha(final Captcha captcha) {
        this.captcha = captcha;
        byte[] data = captcha.imageData;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
            bitmap.setDensity(240);
            view.showCaptcha(bitmap, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestCaptcha();
                }
                
            });
            
        } catch (Throwable e) {
        }
        
       
    }
    
    final void showErrorCode(int errorCode) {
        ToastManager.getInstance().showToast(activity,
                ErrorUtils.getErrorMessage(activity,
                        ErrorUtils.TYPE_LOCAL, errorCode, ""));
    }

    final void dismissCheckDialog() {
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    
    /**
     * Returns early with no view or while a reset is running. Inputs are checked in order: phone,
     * captcha only when its field is visible, SMS code, then password. The flag is set only after
     * all of them pass.
     */
    final void submitReset() {
        ProgressUtils.hideSoftInput(activity);
        if (view == null) {
            return;
        }
        if (submittingReset) {
            return;
        }
        countryCode = view.getCountryCode();
        // Trimming here means the stored number has no surrounding spaces when it is later joined
        // with countryCode.
        phoneNumber = view.getPhoneNumber().trim();
        if (!PhoneValidator.checkPhone(activity, phoneNumber, phonePattern)) {
            return;
        }
        String captchaCode = "";
        if (view.isCaptchaVisible()) {
            if (captcha != null) {
                captchaCode = view.getCaptcha();
            }
            if (captcha != null
                    && !InputValidator.checkCaptcha(activity, captchaCode)) {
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
        submittingReset = true;
        submitDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, resetDialogListener);
        // The check receives the phone number without the country code. Success goes on to
        // requestFindPassword, which keeps the submit dialog open until resetListener answers;
        // errors close it and report with type 10002.
        new PasswordCheckRequest(activity, ClientAuthKey.getDefault(), new IPasswordCheckListener() {

            @Override
            public void onCheckSuccess() {
                requestFindPassword(password, smsCode);
            }

            @Override
            public void onCheckError(int errorCode, String errorMessage) {
                dismissLoading();
                handleErrorMessage(10002, errorCode, errorMessage);
            }

        }).check(phoneNumber, password);
    }

    /**
     * Both events clear checkingAccount, so closing the check dialog from any callback re-enables
     * the next button.
     */
    private final LoadingDialog.DialogListener checkAccountDialogListener = new LoadingDialog.DialogListener() {
        
        public void onCancel(String flag) {
            checkingAccount = false;
        }
        
        public void onDismiss(String flag) {
            checkingAccount = false;
        }
        
    };

    /**
     * Both events clear submittingReset, so closing submitDialog re-enables submit.
     */
    private final LoadingDialog.DialogListener resetDialogListener = new LoadingDialog.DialogListener() {

        public void onCancel(String flag) {
            submittingReset = false;
        }
        
        public void onDismiss(String flag) {
            submittingReset = false;
        }
        
    };

    /**
     * On success the token is stored in captchaCode, so the next send for the same account skips
     * the captcha, and the SMS reader and countdown restart.
     */
    private final ISmsCodeListener checkAccountListener = new ISmsCodeListener() {

        @Override
        public void onSmsCodeSuccess(String token) {
            dismissCheckDialog();
            captchaCode = token;
            resetPhoneListener();
        }

        @Override
        public void onSmsCodeError(int errorType, int errorCode, String errorMessage) {
            dismissCheckDialog();
            handleErrorMessage(errorType, errorCode, errorMessage);
        }
        
    };

    /**
     * Clears captchaLoading before showing the image or the error, so the captcha button works
     * again either way.
     */
    private final CaptchaListener captchaCallback = new CaptchaListener() {

        @Override
        public void onCaptchaSuccess(Captcha captchaResult) {
            captchaLoading = false;
            // 展示验证码
            showCaptcha(captchaResult);
        }

        @Override
        public void onCaptchaError(int errorCode) {
            captchaLoading = false;
            showErrorCode(errorCode);
        }
        
    };

    /**
     * Unlike handleError, passes the server message through with no code substitution.
     */
    final void handleErrorMessage(int pluginErrorGlobal, int errorCode, String errorMsg) {
        ToastManager
                .getInstance()
                .showToast(activity,
                        ErrorUtils.getErrorMessage(activity, pluginErrorGlobal, errorCode, errorMsg));
    }

    /**
     * Closes only submitDialog; the check stage uses dismissCheckDialog.
     */
    public final void dismissLoading() {
        DialogUtils.closeDialog(activity, submitDialog);
    }

    /**
     * Opens a titled web page through onStartActivity with requestCode, so its result comes back
     * to onActivityResult.
     */
    final void openResetWebview() {
        String title = ResourceUtils.getString(activity, R.string.qihoo_accounts_webview_findpwd);
        String url = "https://account.example/findpwdwap?client=app&appJumpNotify=1&isShowSuccess=1";
        Bundle args = WebPageArgs.create(title, url);
        onStartActivity(args, requestCode);
    }

    /**
     * Both outcomes close submitDialog first; success goes on to the login handling.
     */
    private final IRpcListener resetListener = new IRpcListener() {
        
        @Override
        public void onRpcSuccess(RpcResponseInfo info) {
            dismissLoading();
            handleAccountResult(info);
        }
        
        @Override
        public void onRpcError(int errorType, int errorCode, String errorMessage) {
            dismissLoading();
            handleErrorMessage(errorType, errorCode,
                    errorMessage);
        }

        
    };

    /**
     * Sends the joined account, SMS code, encoded new password, auto-login flag, head icon size
     * and user fields, and tags the request with accountType "user".
     */
    void requestFindPassword(final String password, final String smsCode) {
        HashMap<String, String> loginFields =
                new HashMap<String, String>() {
                    {
                        put("account", countryCode + phoneNumber);
                        put("smscode", smsCode);
                        put("newpwd", PasswordEncoder.encode(password));
                        put("autoLogin", autoLogin);
                        put("head_type", headIconSize);
                        put("fields", userInfoFields);
                    }
                };
            
        RpcRequest apiCall = new RpcRequest(activity,
                        ClientAuthKey.getDefault(), resetListener);
            apiCall.request("CommonAccount.findAccountPwd", loginFields, null,
                    null, null, accountType);
    }
    
    /**
     * Uses the same countryCode + phoneNumber join that was sent in the request.
     */
    final void handleAccountResult(
            RpcResponseInfo rt) {
        onLoginSuccess(buildLoginResult(countryCode + phoneNumber,
                rt));
    }

    /**
     * With no user info, the activity's login error handler runs and null is returned, which
     * onLoginSuccess ignores. Otherwise the cookies and user data are parsed under "user" with the
     * formatted account.
     */
    private UserTokenInfo buildLoginResult(
            String account,
            RpcResponseInfo rt) {
        if (rt.getUserInfo() == null) {
            activity.handleLoginError();
            return null;
        }
        UserTokenParser info =
                new UserTokenParser("user");
        info.setCookies(rt.getCookies());
        info.setUserData(rt.getUserData());
        UserTokenInfo result = info.build(AccountUtils.formatAccount(account));
        return result;
    }
    
    /**
     * Saves the login type ("default_360" for +86, "PhonePwd" otherwise) and a login record. If
     * the account listener returns true it handles the result; otherwise the activity gets it.
     */
    private void onLoginSuccess(UserTokenInfo result) {
        if (result == null) {
            return;
        }
        if (view.getCountryCode().equals("+86")) {
            new LastLoginStore(activity).saveLoginType("default_360");
        } else {
            new LastLoginStore(activity).saveLoginType("PhonePwd");
        }
        
        if (statsTracker != null) {
            statsTracker.save(new LoginRecord(view.getPhoneNumber(), selectedCountry));
        }
        if (accountListener != null
                && accountListener.handleLoginSuccess(activity, result)) {
            return;
        }
        activity.onLoginSuccess(result);
    }

    /**
     * Request 17 with RESULT_OK is the country picker. Its result is applied only when overseas
     * support is on: the view shows the new country and later phone checks use its pattern.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == 1) {
            return;
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (supportOverseas) {
                Country country = data.getParcelableExtra("data");
                selectedCountry = country;
                view.setCountry(country.getCountryCode(), country.getCountryName());
                phonePattern = country.getPattern();
            }
        }
    }

    /**
     * 个性化解析
     */
    class ErrorResponse extends RpcResponseInfo {
        /**
         * Filled during parse; stays empty when the response has no errdetail object.
         */
        ErrorDetail errorDetail;
        @Override
        public void parse(JSONObject response) {
            // The base parse runs first so the standard fields are set before errdetail is read.
            super.parse(response);
            errorDetail = new ErrorDetail();
            errorDetail.parse(response.optJSONObject("errdetail"));
        }
    }

    /**
     * Fields stay null when errdetail is absent; a present object with missing keys gives ""
     * through optString.
     */
    class ErrorDetail {
        String jumpTo;
        String title;

        public void parse(JSONObject obj) {
            if(obj != null) {
                jumpTo = obj.optString("jump_to");
                title = obj.optString("title");
            }
        }
    }

    @Override
    public void onDestroy() {
        DialogUtils.closeDialog(loadingDialog);
        DialogUtils.closeDialog(submitDialog);
        DialogUtils.closeDialog(pendingDialog);
        SmsCodeReader.unregister(activity, phoneListener);
        SmsCodeReader.release();
        super.onDestroy();
    }

}
