package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.ui.base.utils.ClickGuard;

/**
 * Click-guarded back action for the bind-mobile flow. It hands the presenter's current tokenParams
 * to the presenter's loadSecWays.
 */
class FlowBindMobileBackListener implements ClickGuard.Callback {

    final FlowBindMobilePresenter presenter;

    FlowBindMobileBackListener(FlowBindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction() {
        this.presenter.loadSecWays(this.presenter.tokenParams);
    }
}
