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

    /** The action runs when the user switches to another sign-in way. */
    void setSwitchAction(PresenterAction switchAction);
}
