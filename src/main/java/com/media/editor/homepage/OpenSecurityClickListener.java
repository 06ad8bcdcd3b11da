/*
 * Opens the account-deletion screen over the settings fragment on click, creating a new
 * AccountDeleteFragment each time.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.base.BaseFragment;

class OpenSecurityClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    OpenSecurityClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseFragment.showFragment(this.fragment.getContext(), new AccountDeleteFragment());
    }
}
