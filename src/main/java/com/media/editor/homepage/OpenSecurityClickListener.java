package com.media.editor.homepage;

import android.view.View;

class OpenSecurityClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    OpenSecurityClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the account deletion screen.
        this.fragment.openFragment(new AccountDeleteFragment());
    }
}
