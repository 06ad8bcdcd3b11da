package com.media.editor.homepage;

import android.view.View;

/**
 * Opens the homepage launcher from the mine page's activity.
 */
class MineSettingsClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineSettingsClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HomepageLauncher.launch(mineFragment.getActivity());
    }
}
