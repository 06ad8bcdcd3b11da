/*
 * Handles the novice gift dialog's login tap. It logs a statistics event when not overseas, then
 * starts a full login or a phone-binding prompt, and finally closes the dialog through its close
 * button.
 */
package com.media.editor.dialog;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;
import com.solradex.wukongtv.account.AccountManager;

/**
 * 登录按钮点击监听器类
 */
class NoviceGiftLoginListener implements View.OnClickListener {
    final NoviceGiftDialogFragment fragment;

    NoviceGiftLoginListener(NoviceGiftDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Wrapped so that a failure while logging can't stop the login flow below.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_novice_gift_login_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A signed-in user is only asked to bind a phone when the cloud config requires it;
        // otherwise a full login starts.
        if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
            if (CloudConfig.needBindPhone(MediaApplication.getAppContext())) {
                LoginManager2.getInstance().showLoginDialog(fragment.getActivity(), ResourceUtil.getString(R.string.after_band_phone));
            }
        } else {
            LoginManager2.getInstance().startLogin(fragment.getActivity());
        }
        // Runs in every branch, including a signed-in user who needn't bind a phone, so the dialog
        // always closes after a tap.
        fragment.closeButton.performClick();
    }
}
