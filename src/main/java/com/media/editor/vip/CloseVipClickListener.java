/*
 * Click handler that opens the homepage through HomepageLauncher, passing the activity that hosts
 * the given VipFragment.
 */
package com.media.editor.vip;

import android.view.View;

import com.media.editor.homepage.HomepageLauncher;

class CloseVipClickListener implements View.OnClickListener {
    final VipFragment vipFragment;

    CloseVipClickListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(View v) {
        HomepageLauncher.launch(vipFragment.getActivity());
    }
}
