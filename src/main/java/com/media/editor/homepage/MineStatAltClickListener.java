/*
 * Click handler that opens the fragment's unfollow dialog; its body is the same as
 * MineStatClickListener's.
 */
package com.media.editor.homepage;

import android.view.View;

class MineStatAltClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineStatAltClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        mineFragment.showUnfollowDialog();
    }
}
