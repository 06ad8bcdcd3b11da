/*
 * Runnable that closes the password change activity later with a stored code and intent.
 * requestCode is passed as the result code of exitWithResult.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.content.Intent;

class ModifyPwdResultTask implements Runnable {

    final ModifyPwdPresenter presenter;
    final int requestCode;
    final Intent data;

    ModifyPwdResultTask(ModifyPwdPresenter presenter, int requestCode, Intent data) {
        this.presenter = presenter;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        this.presenter.activity.exitWithResult(this.requestCode, this.data);
    }
}
