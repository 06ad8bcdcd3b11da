/*
 * Adapts login bar callbacks so that a login click pops the held web view fragment off the stack,
 * while close and logout clicks do nothing.
 */
package com.media.editor.fragment;

import com.media.editor.widget.WebViewFragment;
import com.media.editor.base.BaseFragment;
import android.view.View;

import com.media.editor.login.LoginBar;

class FragmentBackListener implements LoginBar.LoginBarListener {
    final WebViewFragment fragment;

    FragmentBackListener(WebViewFragment weFragment) {
        fragment = weFragment;
    }

    @Override
    public void onCloseClick(View view) {
    }

    @Override
    public void onLoginClick(View view) {
        BaseFragment.popFragment(fragment);
    }

    @Override
    public void onLogoutClick(View view) {
    }
}
