/*
 * Handles taps on the fragment's title bar: the left button opens the login page through
 * BaseFragment.startLoginPage, while right and title taps do nothing.
 */
package com.media.editor.pc;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;
import com.media.editor.login.LoginBar;

class LoginBarClickListener implements LoginBar.LoginBarListener {

    final PCMsgFragment fragment;

    LoginBarClickListener(PCMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onLeftClick(View view) {
        BaseFragment.startLoginPage((Fragment) fragment);
    }

    @Override public void onRightClick(View view) {

    }

    @Override public void onTitleClick(View view) {

    }
}
