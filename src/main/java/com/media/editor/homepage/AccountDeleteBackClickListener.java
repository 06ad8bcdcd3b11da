package com.media.editor.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

/**
 * Closes the account deletion screen through BaseFragment instead of acting on the activity
 * directly.
 */
class AccountDeleteBackClickListener implements View.OnClickListener {

    final AccountDeleteFragment fragment;

    @Override
    public void onClick(View v) {
        BaseFragment.popFragment((Fragment)fragment);
    }

    AccountDeleteBackClickListener(AccountDeleteFragment fragment) {
        this.fragment = fragment;
    }
}
