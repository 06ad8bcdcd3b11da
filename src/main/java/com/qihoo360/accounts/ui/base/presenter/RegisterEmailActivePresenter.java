package com.qihoo360.accounts.ui.base.presenter;

import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.api.auth.SendActiveEmailRequest;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.ui.base.utils.AccountCache;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.view.IRegisterEmailActiveView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * After an email sign-up: the activation mail went to the address the sign-up page stored
 * (AccountCache); the mail can be sent again once a minute has passed, and the new account signs
 * in from here.
 */
public class RegisterEmailActivePresenter extends BasePresenter<IRegisterEmailActiveView> {
    static final long RETRY_DELAY_MS = 60000L;

    boolean sending;
    private String email;
    private LoadingDialog loadingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new RegisterEmailActiveRefreshTask(this);

    @Override
    public void registerCallbacks() {
        email = AccountCache.getEmail(activity);
        view.setEmail(email);
        view.setRetryAction(new RegisterEmailActiveRetryAction(this));
        view.setLoginAction(new RegisterEmailActiveLoginAction(this));
        handler.postDelayed(refreshTask, RETRY_DELAY_MS);
    }

    /** The wait for the mail is over: the page offers to send it again. */
    final void refresh() {
        if (view != null) {
            view.showRetry();
        }
    }

    /** Sends the activation mail again. */
    final void retry() {
        if (sending || activity == null) {
            return;
        }
        sending = true;
        loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5,
                new RegisterEmailActiveDismissListener(this));
        new SendActiveEmailRequest(activity, ClientAuthKey.getDefault(), new RegisterEmailActiveSendCallback(this))
                .send(email);
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, RETRY_DELAY_MS);
    }

    final void showRetry() {
        handler.removeCallbacks(refreshTask);
        refresh();
    }

    final void hideLoading() {
        DialogUtils.closeDialog(activity, loadingDialog);
    }

    final void openLogin() {
        navigate("qihoo_account_login_view",
                QihooAccountLoginPresenter.buildLoginArgs(email, AccountCache.getPassword(activity)), true);
    }

    @Override
    public void detach() {
        handler.removeCallbacks(refreshTask);
        DialogUtils.closeDialog(loadingDialog);
        super.detach();
    }
}
