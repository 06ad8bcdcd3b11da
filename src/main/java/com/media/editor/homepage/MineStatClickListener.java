/*
 * Click handler that delegates to the fragment's showUnfollowDialog; it behaves the same as
 * MineStatAltClickListener.
 */
package com.media.editor.homepage;

import android.view.View;

class MineStatClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineStatClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        mineFragment.showUnfollowDialog();
    }
}
