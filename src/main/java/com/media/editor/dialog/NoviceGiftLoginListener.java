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
        // Statistics failures are caught so the login step still runs.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.a(MediaApplication.getAppContext(), "qhme_novice_gift_login_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When AccountManager.a() is true, the login dialog appears only if CloudConfig.f allows
        // it; otherwise a full login starts.
        if (AccountManager.a(MediaApplication.getAppContext()).a()) {
            if (CloudConfig.f(MediaApplication.getAppContext())) {
                LoginManager2.getInstance().showLoginDialog(fragment.getActivity(), ResourceUtil.b(R.string.after_band_phone));
            }
        } else {
            LoginManager2.getInstance().startLogin(fragment.getActivity());
        }
        // Closes the dialog by simulating the close button, after either branch.
        fragment.closeButton.performClick();
    }
}
