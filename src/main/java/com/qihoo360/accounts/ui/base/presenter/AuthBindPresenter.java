package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.accounts.ui.base.settings.BindRequest;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.LastLoginStore;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.IAuthBindView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a third-party account (arguments "qihoo_account_auth_platform", "..._access_token",
 * "..._open_id") to the signed-in 360 account ("qihoo_account_q", "qihoo_account_t"). A bound
 * platform ends the page with RESULT_OK and the platform as "platform".
 */
public class AuthBindPresenter extends BasePresenter<IAuthBindView> {
    Bundle arguments;
    String platform;
    String accessToken;
    String openId;
    private String q;
    private String t;
    LoadingDialog loadingDialog;
    final LoadingDialog.DialogListener dialogListener = new AuthBindDismissCallback(this);

    @Override
    public void readArguments(Bundle arguments) {
        this.arguments = arguments != null ? arguments : new Bundle();
        platform = this.arguments.getString("qihoo_account_auth_platform", "");
        accessToken = this.arguments.getString("qihoo_account_auth_access_token", "");
        openId = this.arguments.getString("qihoo_account_auth_open_id", "");
        q = this.arguments.getString("qihoo_account_q", "");
        t = this.arguments.getString("qihoo_account_t", "");
    }

    @Override
    public void registerCallbacks() {
        view.showPlatform(platform);
        view.setBindAction(new AuthBindAction(this));
    }

    /** first/second: the 360 account name and key to bind to, or null for the signed-in one. */
    final void bindAccount(String platform, String accessToken, String openId, String first, String second) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", platform);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        if (first != null) {
            params.put("username", first);
        }
        if (second != null) {
            params.put("key", second);
        }
        send(params);
    }

    /** Binds to the account the user picked from the accounts the platform already knows. */
    final void requestBind(String userName, String key, String bindAccessToken) {
        bindAccount(platform, bindAccessToken, openId, userName, key);
    }

    private void send(Map<String, String> params) {
        if (activity == null) {
            return;
        }
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("Q", q);
        cookies.put("T", t);
        new BindRequest(activity, new AuthBindCallback(this, platform)).bind(params, cookies);
    }

    /** The user would rather bind the platform's phone: the bind-mobile page opens with it. */
    final void onMobileSelected(String mobile) {
        arguments.putString("_quc_subpage_auto_login_account", mobile);
        navigate("qihoo_account_bind_mobile", arguments, true);
    }

    /** The platform is bound. */
    final void bindSource(String source) {
        if (activity == null) {
            return;
        }
        new LastLoginStore(activity).saveLoginType(source);
        Intent data = new Intent();
        data.putExtra("platform", source);
        activity.exitWithResult(Activity.RESULT_OK, data);
    }

    /** After a failed bind the page shows its state again. */
    final void reloadPage() {
        if (view != null) {
            view.showPlatform(platform);
        }
    }

    final void showToast(String message) {
        ToastManager.getInstance().showToast(activity, message);
    }

    final void hideLoading() {
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    /** Leaves the page without a bind. */
    final void finishView() {
        hideLoading();
        if (activity != null) {
            activity.exitWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void detach() {
        DialogUtils.closeDialog(loadingDialog);
        super.detach();
    }
}
