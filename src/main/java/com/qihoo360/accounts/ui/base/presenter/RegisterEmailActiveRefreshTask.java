/*
 * A Runnable that calls the email-activation presenter's refresh each time it runs, holding no
 * state of its own.
 */
package com.qihoo360.accounts.ui.base.presenter;

class RegisterEmailActiveRefreshTask implements Runnable {
    final RegisterEmailActivePresenter presenter;

    RegisterEmailActiveRefreshTask(RegisterEmailActivePresenter registerEmailActivePresenter) {
        this.presenter = registerEmailActivePresenter;
    }

    @Override
    public void run() {
        this.presenter.refresh();
    }
}
