/*
 * Runnable built by setCheckCodeVisible that switches the divider and the check-code input
 * together. GONE rather than INVISIBLE means a hidden divider takes no layout space.
 */
package com.solradex.wukongtv.module.login;

import android.view.View;

class ShowViewTask implements Runnable{
    final SmsLoginController owner;
    final boolean visible;
    ShowViewTask(SmsLoginController owner,boolean visible){
        this.owner=owner;
        this.visible=visible;
    }

    @Override
    public void run() {
        owner.divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            owner.checkCodeInput.showView();
        else
            owner.checkCodeInput.hideView();
    }
}
