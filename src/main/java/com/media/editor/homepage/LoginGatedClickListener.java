/*
 * Click handler that opens the fragment built by NotifyFragmentFactory when the account manager
 * reports a logged-in user, and otherwise calls MineFragment's openLogin.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.notify.NotifyFragmentFactory;
import com.solradex.wukongtv.account.AccountManager;

class LoginGatedClickListener implements View.OnClickListener {
    final MineFragment fragment;

    LoginGatedClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AccountManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            FragmentNavigator2.startFragment(NotifyFragmentFactory.newInstance(), 0, 0, 0, 0);
        } else {
            fragment.openLogin();
        }
    }
}
