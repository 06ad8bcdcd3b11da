/*
 * Shared base for the login pages. It reads an optional IAccountListener from the arguments bundle
 * and hands each login token to a PwdChangeDialogHandler that is created on first use. It turns
 * server errors into toasts. It also serves as the PwdChangeListener given to that handler:
 * onDismiss sets loading and shows the loading dialog, onConfirm clears the flag and closes the
 * dialog, and onVerifyRequired finishes the login. Subclasses share loading and loadingView,
 * setting them when a request starts.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import org.json.JSONObject;

public class BaseLoginPresenter<T> extends BasePresenter<T> implements PwdChangeDialogHandler.PwdChangeListener {

    /**
     * Stays null until the first handleLoginResult call, so onActivityResult forwards nothing
     * before a login result has arrived.
     */
    private PwdChangeDialogHandler loginHandler;

    protected boolean loading;
    protected LoadingDialog loadingView;
    /**
     * Built during field initialisation with this presenter, so it exists before onCreate and can
     * be passed to the loading dialogs shown here and in subclasses.
     */
    protected LoadingDialog.DialogListener loadingListener = new BaseLoginDismissCallback(this);

    protected Bundle arguments;

    protected IAccountListener accountListener;

    /**
     * A restTimes value from 0 up to this bound rewrites the error text with the remaining count;
     * any other value keeps the server text.
     */
    private final int maxRetries = 5;

    protected void handleLoginResult(UserTokenInfo ret) {
        if (loginHandler == null) {
            loginHandler = new PwdChangeDialogHandler(activity, this);
        }

        loginHandler.handleLoginResult(ret);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = savedInstanceState;

        // Any failure, such as a null bundle or a stored object of another type, leaves
        // accountListener null, so the default success and error handling is used.
        try {
            accountListener = (IAccountListener) savedInstanceState.getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            accountListener = null;
        }
    }

    @Override
    public void onDismiss() {
        loading = true;
        loadingView = DialogManager.getInstance().showLoadingDialog(activity, 1, loadingListener);
    }

    @Override
    public void onConfirm() {
        loading = false;
        DialogUtils.closeDialog(activity, loadingView);
    }

    @Override
    public void onVerifyRequired(UserTokenInfo ret) {
        // Every path closes the loading dialog; the activity gets onLoginSuccess only when there
        // is no listener or the listener returns false.
        if (ret == null) {
            onConfirm();
        } else {
            if (accountListener != null && accountListener.handleLoginSuccess(activity, ret)) {
                onConfirm();
            } else {
                onConfirm();
                if (activity != null) {
                    activity.onLoginSuccess(ret);
                }
            }
        }
    }

    @Override
    public void onSuccess(UserTokenInfo ret) {
    }

    @Override
    public void onError(int type, int errno, String errText, JSONObject errData) {
        // Server errors enter with retryCount 0, so the retryCount check below never hides a toast
        // on this path.
        handleLoginError(type, errno, errText, errData, 0);
    }

    /**
     * 处理登录失败接口
     */
    protected void handleLoginError(int type, int errno, String errText, JSONObject errData, int retryCount) {
        // 如果第三方处理了登录失败，不执行下面的动作
        if (accountListener != null && accountListener.handleLoginError(type, errno, errText)) {
            return;
        }

        // 密码错误，提示剩余次数
        if (errno == 5009 && errData != null) {
            // Example: restTimes "3" gives the first string, then 3, then the last string; "9"
            // fails the range check, and empty or non-numeric text throws and becomes -1, so the
            // server text is kept in both cases.
            int errTimes = -1;
            try {
                String tmpStr = errData.optString("restTimes", "-1");
                errTimes = Integer.parseInt(tmpStr);
            } catch (Exception e) {
                errTimes = -1;
            }
            if (errTimes <= maxRetries && errTimes >= 0) {
                errText = ResourceUtils.getString(activity, R.string.qihoo_accounts_login_pwd_error_first)
                        + errTimes + ResourceUtils.getString(activity, R.string.qihoo_accounts_login_pwd_error_last);
            }

            // The toast appears only when retryCount is 0 or 1; with a higher count the text is
            // still rewritten but nothing is shown.
            if (retryCount <= 1) {
                ToastManager.getInstance()
                        .showToast(activity, ErrorUtils.getErrorMessage(activity, type, errno, errText));
            }
        }

        // Error 5009 is toasted only inside the branch above, so a 5009 arriving with null errData
        // produces no toast.
        if (errno != 5009) {
            ToastManager.getInstance()
                    .showToast(activity, ErrorUtils.getErrorMessage(activity, type, errno, errText));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

}
