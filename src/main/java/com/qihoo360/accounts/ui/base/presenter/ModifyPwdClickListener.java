/*
 * View click listener for the password change screen that forwards every click to the activity's
 * onBackPressed.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.view.View;

class ModifyPwdClickListener implements View.OnClickListener    {

    final ModifyPwdPresenter presenter;

    ModifyPwdClickListener(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        this.presenter.activity.onBackPressed();
    }
}
