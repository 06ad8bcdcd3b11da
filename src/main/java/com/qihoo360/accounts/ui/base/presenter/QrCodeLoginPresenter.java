/*
 * Drives a QR-code login confirmation screen. onCreate reads the code, account, display name and
 * listeners from the bundle and parses the code. confirmQrLogin and uploadQrcodeInfo both post
 * through one RPC helper, which sends the account qid, the code's data entry and the Q and T
 * cookies. The action and listener objects built in the constructor read and write this
 * presenter's package-private fields. Results from the login and bind screens come back through
 * handleActivityResult, which stores the new account and confirms again.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.RpcClient;
import com.qihoo360.accounts.api.auth.callback.RpcListener;
import com.qihoo360.accounts.api.auth.rpc.RpcConfig;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.QrCodeUtils;
import com.qihoo360.accounts.ui.base.view.QrCodeLoginView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class QrCodeLoginPresenter {
    public static final int RESULT_CODE_BACK = 2;
    public static final int RESULT_CODE_FAILED = 4;
    public static final int RESULT_CODE_RETRY = 5;
    public static final int RESULT_CODE_SKIP = 3;
    private static final int ERROR_CODE_NEED_BIND_MOBILE = 1020205;
    private static final int ERROR_CODE_NEED_CAPTCHA = 1042;
    private static final int ERROR_CODE_RELOGIN = 1020203;
    private static final int ERROR_CODE_RETRY_LOGIN = 1020202;
    private static final String SCAN_QRCODE_OK_ACTION = "CommonAccount.scanQrcodeOK";
    private static final String UPLOAD_QRCODE_INFO_ACTION = "CommonAccount.upLoginQrcodeInfo";
    Activity activity;
    QihooAccount account;
    BindMobileActionCallback bindMobileCallback;
    PresenterAction bindMobileAction;
    /**
     * Stops uploadQrcodeInfo from sending a second request while its dialog is up. Only
     * QrDialogDismissListener clears it, since both result callbacks finish the activity.
     */
    boolean dialogShowing = false;
    private final LoadingDialog.DialogListener dialogDismissListener;
    PresenterAction failAction;
    IAccountListener listener;
    private LoadingDialog loadingDialog;
    private String qrCode;
    /**
     * Stays null when onCreate sees an invalid code; confirmQrLogin checks it before any request.
     */
    private Map<String, String> qrParams;
    /**
     * requestCodeBind (11) and requestCodeScan (10) equal the codes passed by QrBindMobileAction
     * and QrRetryAction, so handleActivityResult can tell which screen returned.
     */
    private final int requestCodeBind = 11;
    private final int requestCodeScan = 10;
    String showName;
    PresenterAction retryAction;
    QrCodeLoginView view;

    public QrCodeLoginPresenter(QrCodeLoginView view, Activity activity) {
        this.retryAction = new QrRetryAction(this);
        this.failAction = new QrCancelAction(this);
        this.bindMobileAction = new QrBindMobileAction(this);
        this.dialogDismissListener = new QrDialogDismissListener(this);
        this.view = view;
        this.activity = activity;
    }

    public void onCreate(Bundle bundle) {
        // Expects a non-null bundle. Missing keys leave the matching fields null.
        this.qrCode = bundle.getString("_quc_accounts_qr_code");
        this.account = (QihooAccount) bundle.getParcelable("_quc_accounts_info");
        this.showName = bundle.getString("_quc_accounts_show_name");
        if (QrCodeUtils.isValidQrCode(this.qrCode)) {
            this.qrParams = QrCodeUtils.parseQrCode(this.qrCode);
        }
        // A failing cast leaves listener null. The bind callback below only logs instead, keeping
        // its previous value, which is null on the first call.
        try {
            this.listener = (IAccountListener) bundle.getSerializable("qihoo_account_callback_listener");
        } catch (Exception e) {
            this.listener = null;
        }
        try {
            this.bindMobileCallback = (BindMobileActionCallback) bundle.getSerializable("qihoo_account_bind_mobile_callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoginInfo() {
        this.view.showAccountInfo(this.showName, this.account);
    }

    public void confirmQrLogin() {
        // The checks run in this order. With no account, the user is asked to log in first. A
        // missing or invalid code then shows the invalid-code view. Only after both pass is the
        // request sent, because sendQrRequest needs both values.
        if (this.account == null) {
            this.view.showLoginRequired(this.retryAction);
            return;
        }
        if (this.qrParams == null) {
            this.view.showInvalidQrCode(this.failAction);
            return;
        }
        this.view.showLoadingView();
        sendQrRequest(SCAN_QRCODE_OK_ACTION, new QrCodeLoginCallback(this));
    }

    public void uploadQrcodeInfo() {
        // Repeated calls while the dialog shows send nothing.
        if (!this.dialogShowing) {
            this.dialogShowing = true;
            this.loadingDialog = DialogManager.getInstance().showLoadingDialog(this.activity, 10, this.dialogDismissListener);
            sendQrRequest(UPLOAD_QRCODE_INFO_ACTION, new QrLoginResultCallback(this));
        }
    }

    final void hideLoadingDialog() {
        DialogUtils.closeDialog(this.activity, this.loadingDialog);
    }

    /**
     * Needs non-null account and qrParams. The code sent is the "data" entry of the parsed code,
     * and the reply is requested as a raw string for the given listener.
     */
    private void sendQrRequest(String method, RpcListener callback) {
        RpcClient rpcClient = new RpcClient(this.activity, RpcConfig.getDefault(), callback);
        Map params = new HashMap<>();
        params.put("qid", this.account.qid);
        params.put("code", this.qrParams.get("data"));
        Map<String, String> cookies = new HashMap<>();
        cookies.put("Q", this.account.qCookie);
        cookies.put("T", this.account.tCookie);
        rpcClient.request(method, params, cookies, null, CoreConstant.ResponseDataType.RESPONSE_STRING);
    }

    public void finishCanceled() {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }

    /**
     * Unlike hideLoadingDialog, this closes the dialog without passing the activity.
     */
    public void dismissLoadingDialog() {
        DialogUtils.closeDialog(this.loadingDialog);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // After login or binding, the new account is stored and
        // confirmation runs again.
        if (requestCode == requestCodeScan && resultCode == Activity.RESULT_OK) {
            // The login screen returns the account under "data". The bind screen, with result code
            // 2834, returns it under "qihoo_account_user_info".
            this.account = (QihooAccount) intent.getExtras().get("data");
            confirmQrLogin();
        } else if (requestCode == requestCodeBind && resultCode == 2834) {
            this.account = (QihooAccount) intent.getExtras().get("qihoo_account_user_info");
            confirmQrLogin();
        }
    }
}
