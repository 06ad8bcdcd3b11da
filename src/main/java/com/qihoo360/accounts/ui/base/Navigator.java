package com.qihoo360.accounts.ui.base;

import android.os.Bundle;

/**
 * Opens an account page by its name ("qihoo_account_find_pwd", "qihoo_account_select_country" …);
 * the hosting activity implements it.
 */
public interface Navigator {
    void showView(String viewName, Bundle data, boolean finishCurrent);

    void showViewForResult(String viewName, Bundle data, int requestCode);
}
