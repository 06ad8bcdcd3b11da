package com.qihoo360.accounts.ui.base.view;

import android.graphics.Bitmap;
import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The account / password sign-in page that BasePasswordLoginPresenter drives.
 */
public interface PasswordLoginView {
    String getAccount();

    String getPassword();

    String getCaptcha();

    /** Shows the image captcha; the action asks for a new one. */
    void showCaptcha(Bitmap captcha, PresenterAction refreshAction);

    void setAccount(String account);

    void setPassword(String password);

    /** The action runs when the user signs in with the typed account and password. */
    void setLoginAction(PresenterAction loginAction);

    /** The action runs when the user switches to another sign-in way. */
    void setSwitchAction(PresenterAction switchAction);
}
