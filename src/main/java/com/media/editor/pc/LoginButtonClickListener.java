/*
 * Handles the button shown in the empty and logged-out states: with no network it only shows a
 * toast, otherwise it starts login if the user is signed out.
 */
package com.media.editor.pc;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

class LoginButtonClickListener implements View.OnClickListener {

    final PCMsgFragment fragment;

    LoginButtonClickListener(PCMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        if (!NetworkUtil.isConnected(fragment.getContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }

        // When the user is already logged in, or the fragment has no activity, a tap does nothing.
        if (!AccountManager.getInstance(MediaApplication.getInstance()).isLoggedIn()
            && fragment.getActivity() != null) {
            // Sets the same tag string the fragment uses as its log TAG before login starts.
            LoginManager2.setTag((Object) "Fragment_PCMsg");
            LoginManager2.getInstance().startLogin(fragment.getActivity());
        }
    }
}
