/*
 * Drives an email registration screen. readArguments pulls the optional account listener and two
 * flags from the bundle, and registerCallbacks wires the register and captcha buttons.
 * submitRegistration checks protocol consent, email, captcha and password, then runs a password
 * check request. Two flags stop repeated work: submitting blocks overlapping captcha fetches and
 * registering blocks overlapping submits, and callbacks or the loading dialog clear each one. A
 * successful check caches the email and password and navigates to the activation page, while
 * failures go through handleRegisterError, which shows a dialog or toast and then passes the error
 * to the account listener.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.accounts.api.auth.CaptchaRequest;
import com.qihoo360.accounts.api.auth.PasswordCheckRequest;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.callback.IPasswordCheckListener;
import com.qihoo360.accounts.api.auth.callback.IRegisterListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.IAccountListener;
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
import com.qihoo360.accounts.ui.base.view.IEmailRegisterView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

public class EmailRegisterPresenter extends
        BasePresenter<IEmailRegisterView> {
    private static final String TAG = "EmailRegister";
    /**
     * Starts true; readArguments clears it when the low byte of add_email_type is non-zero.
     */
    boolean emailRequired = true;
    /**
     * Read from the same bundle key that createArguments writes.
     */
    private boolean fromSms = false;
    /**
     * Stays null until a captcha image arrives; while null, submitRegistration skips the captcha
     * input completely.
     */
    private Captcha captcha = null;
    /**
     * Null when the bundle holds no listener or the stored value cannot be cast to
     * IAccountListener.
     */
    IAccountListener accountListener;
    /**
     * Set by sendCaptchaRequest and cleared in both captchaCallback methods, so only one captcha
     * fetch runs at a time.
     */
    boolean submitting = false;
    /**
     * Kept so onDestroy can close the dialog that handleRegisterError opened.
     */
    Dialog errorDialog;
    /**
     * Guards submitRegistration against a second submit. It is cleared by the loading dialog's
     * cancel or dismiss and by the register and check callbacks.
     */
    boolean registering = false;
    /**
     * Opened in submitRegistration, and closed by dismissLoading or onDestroy.
     */
    private LoadingDialog loadingDialog;
    Bundle bundle;
    
    /**
     * Both methods clear submitting first, so the captcha button works again whether the fetch
     * succeeded or failed.
     */
    private final CaptchaListener captchaCallback = new CaptchaListener() {
        @Override
        public void onCaptchaSuccess(Captcha captchaResult) {
            submitting = false;
            showCaptcha(captchaResult);
        }

        @Override
        public void onCaptchaError(int errorCode) {
            submitting = false;
            showErrorCode(errorCode);
        }
    };

    /**
     * Cancelling or dismissing the loading dialog clears registering, so the user can submit again
     * even while the earlier request has not yet answered.
     */
    private final LoadingDialog.DialogListener dialogListener = new LoadingDialog.DialogListener() {

        public void onCancel(String flag) {
            registering = false;
        }
        
        public void onDismiss(String flag) {
            registering = false;
        }
        
    };

    /**
     * Follows the same order as the password check callbacks: clear the flag, close the dialog,
     * then go to activation or error handling.
     */
    final IRegisterListener registerListener = new IRegisterListener() {

        @Override
        public void onRegisterSuccess() {
            registering = false;
            dismissLoading();
            onActivationSent();
        }

        @Override
        public void onRegisterError(int errorType, int errorCode, String errorMessage) {
            registering = false;
            dismissLoading();
            handleRegisterError(errorType, errorCode, errorMessage);
        }

    };
    
    /**
     * Any exception from the lookup or cast is caught and leaves the listener null, so a bad
     * bundle entry does not stop the screen.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        bundle = arguments;
        try {
            accountListener = (IAccountListener) arguments
                    .getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            accountListener = null;
        }
        // Worked example: if the key is missing, the default 65280 & 0xff is 0, so emailRequired
        // stays true; a stored value of 1 gives 1 & 0xff = 1, which clears it.
        if ((arguments.getInt("add_email_type",
                65280) & 0xff) != 0) {
            emailRequired = false;
        }
        fromSms = arguments.getBoolean(
                "qihoo_account_register_email_from_sms", false);
    }
    
    /**
     * Puts in only the from-sms flag; a bundle built here has no listener, so readArguments leaves
     * accountListener null.
     */
    public static Bundle createArguments(boolean fromSms) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("qihoo_account_register_email_from_sms", fromSms);
        return arguments;
    }

    @Override
    public void registerCallbacks() {
        super.registerCallbacks();
        // set click listener
        view.setOnRegisterClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRegistration();
            }

        });
        view.setOnCaptchaClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendCaptchaRequest();
            }

        });
    }

    /**
     * Returns early while a fetch is pending; only captchaCallback clears the flag.
     */
    final void sendCaptchaRequest() {
        if (submitting)
            return;
        submitting = true;
        CaptchaRequest apiCall =
                new CaptchaRequest(activity,
                        ClientAuthKey.getDefault(),
                        captchaCallback);
        apiCall.request();
    }

    /**
     * The captcha is stored before decoding, so later submits require captcha input. The bytes are
     * decoded at full size as ARGB_8888 and tagged with density 240 so the platform scales the
     * image from that density. If decodeByteArray returns null, setDensity throws; that error and
     * any other are caught, and the view is left as it was.
     */
    final void showCaptcha(Captcha captchaResult) {
        captcha = captchaResult;
        byte[] data = captchaResult.imageData;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
            bitmap.setDensity(240);
            // Tapping the shown image fetches a new captcha through the same guarded path as the
            // captcha button.
            view.showCaptcha(bitmap, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCaptchaRequest();
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the local error type with an empty fallback message, so the text comes from the code
     * alone.
     */
    final void showErrorCode(int errorCode) {
        ToastManager.getInstance().showToast(activity,
                ErrorUtils.getErrorMessage(activity,
                        ErrorUtils.TYPE_LOCAL, errorCode, ""));
    }

     /**
      * Hides the keyboard first, even when a submit is already running. Each later check returns
      * early on failure, so registering is set only after every input has passed.
      */
     final void submitRegistration() {
        String password;
        String captchaText = "";
        String captchaId = "";
        
        ProgressUtils.hideSoftInput(activity);
        
        if (registering)
            return;
        // An unchecked protocol box shows local error 201010 and stops before any input is read.
        if (!view.isProtocolChecked()) {
            ToastManager.getInstance().showToast(
                    activity,
                    ErrorUtils.getErrorMessage(activity,
                            ErrorUtils.TYPE_LOCAL,
                            201010,
                            ""));
            return;
        }
        
        String email = view.getEmail();
        if (!InputValidator.checkEmail(activity, email)) {
            return;
        }
        // The captcha field is read only when a captcha is shown. captchaId takes the captcha's id
        // only when the text is non-empty: a shown captcha with an empty field gives captchaId "",
        // and checkCaptcha then rejects or accepts the empty text.
        captchaText = captcha != null ? view.getCaptcha() : "";
        captchaId = captcha != null && !TextUtils.isEmpty(captchaText) ? captcha.id : "";
        if (captcha != null
                && !InputValidator.checkCaptcha(
                        activity,
                        captchaText)) {
            return;
        }
        password = view.getPassword();
        if (!PasswordValidator.checkPassword(activity,
                password)) {
            return;
        }
        // The flag is set before the dialog opens; dialogListener clears it again on cancel or
        // dismiss.
        registering = true;
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 2, dialogListener);
        PasswordCheckRequest apiCall =
                new PasswordCheckRequest(activity,
                        ClientAuthKey.getDefault(), new IPasswordCheckListener() {

                            @Override
                            public void onCheckError(int errorCode, String errorMessage) {
                                registering = false;
                                dismissLoading();
                                handleRegisterError(10002, errorCode, errorMessage);
                            }

                            @Override
                            public void onCheckSuccess() {
                                // A successful check clears registering, closes the loading
                                // dialog and goes straight to activation.
                                registering = false;
                                dismissLoading();
                                onActivationSent();
                            }

                        });

        // Sends the email and password; the anonymous listener above handles both results, and
        // onCheckError passes 10002 as the error type.
        apiCall.check(email, password);
    }

    /**
     * Error code 1037 becomes 201014 and opens a dialog whose positive button goes to activation;
     * every other code becomes a toast. The account listener is called only after the dialog or
     * toast is shown, so it cannot stop them.
     */
    final void handleRegisterError(int plugErrorGlobal, int errorCode, String errorMsg) {
        if (errorCode == 1037) {
            errorCode = 201014;
            CharSequence message = buildEmailMessage(view.getEmail());
            errorDialog = ErrorDialogManager.getInstance().showErrorDialog(activity,
                    new ErrorDialogManager.DialogButtonListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    onActivationSent();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                }

                @Override
                public void onCancel() {
                }
            }, 2, plugErrorGlobal,
                    201014, message);

        } else {
            ToastManager.getInstance().showToast(activity,
                    ErrorUtils.getErrorMessage(activity, plugErrorGlobal, errorCode, errorMsg));
        }

        if (accountListener != null && accountListener.handleRegisterError(plugErrorGlobal, errorCode, errorMsg)) {
            return;
        }
    }

    /**
     * Colours the whole email with the view's highlight colour and places it between one leading
     * and two trailing resource strings; an empty email gives a zero-length span.
     */
    private CharSequence buildEmailMessage(String email) {
        SpannableString ss = new SpannableString(email);
        ss.setSpan(new ForegroundColorSpan(view.getHighlightColor()), 0, email.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_email_message_default_first));
        ssb.append(ss);
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_message_default_last));
        ssb.append(ResourceUtils.getString(activity, R.string.qihoo_accounts_dialog_error_reg_message_prompt_last));
        return ssb;
    }

    /**
     * Reads the email and password from the view at call time, so the cache holds whatever the
     * fields contain when the callback runs, not a copy from submit time.
     */
    final void onActivationSent() {
        AccountCache.setEmail(activity,
                view.getEmail());
        AccountCache.setPassword(activity, view.getPassword());
        navigate("qihoo_account_register_email_active", null);
    }

    /**
     * Passes the activity along with the dialog; onDestroy uses the single-argument close.
     */
    final void dismissLoading() {
        DialogUtils.closeDialog(activity, loadingDialog);
    }
    
    @Override
    public void onDestroy() {
        // Closes both dialogs before the base teardown so neither outlives the screen.
        DialogUtils.closeDialog(loadingDialog);
        DialogUtils.closeDialog(errorDialog);
        super.onDestroy();
    }

}
