package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.base.IAccountListener;
import com.qihoo360.accounts.ui.base.presenter.BindMobileActionCallback;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that confirms a QR-code sign-in on another device (QrCodeLoginPresenter).
 */
public interface QrCodeLoginView {
    void showLoadingView();

    void showAccountInfo(String showName, QihooAccount account);

    void showConfirmView(String showName, QihooAccount account);

    void showErrorDialog(String message, PresenterAction closeAction);

    void showInvalidQrCode(PresenterAction closeAction);

    void showLoginRequired(PresenterAction retryAction);

    void showBindMobileDialog(String message, PresenterAction bindAction);

    /** Opens sign-in; its result comes back under requestCode. */
    void startLogin(IAccountListener listener, int requestCode);

    /** Opens bind-mobile for the account; its result comes back under requestCode. */
    void startBindMobile(QihooAccount account, BindMobileActionCallback callback, int requestCode);
}
