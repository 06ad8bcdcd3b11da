package com.media.editor.homepage;

import android.view.View;

import com.media.editor.base.BaseFragment;

/**
 * The settings icon on the user's own page: opens the settings page above it.
 */
class MineSettingsClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineSettingsClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseFragment.showFragment(mineFragment.getContext(), new MySettingFragment());
    }
}
