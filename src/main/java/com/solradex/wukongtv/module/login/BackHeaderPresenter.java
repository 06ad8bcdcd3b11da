/*
 * Title-bar presenter for the registration screen. Its back button hides the soft keyboard, logs a
 * back-click statistic and then closes the owning activity; the header-show hook does nothing.
 */
package com.solradex.wukongtv.module.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solradex.framework.util.tools.QTLoginUtils;
import com.solradex.wukongtv.module.title.TitleBarView;

class BackHeaderPresenter extends TitleBarView{
    final SmsLoginController owner;

    BackHeaderPresenter(SmsLoginController owner,View view){
        super(view);
        this.owner=owner;
    }
    @Override
    public void onBackClick() {
        // With no activity there is no keyboard to hide and nothing to finish.
        if(owner.activity==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token, so with no
        // focused view that step is skipped.
        if (owner.activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(owner.activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        QTLoginUtils.setQHStatLoginKS(owner.activity, "quickregister_back_click", "action", "返回按钮");

        // Finishing comes last so the keyboard and statistic calls still get a live activity.
        owner.activity.finish();
    }

    @Override
    public void onHeaderShow() {

    }
}
