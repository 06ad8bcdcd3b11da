package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.vip.IntroVipFragment;

/** "Member help" under the banner (VIP users): opens the page that explains the VIP rights. */
class HelpVipClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    HelpVipClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        FragmentNavigator2.showFragment(new IntroVipFragment(), 0, 0, 0, 0);
    }
}
