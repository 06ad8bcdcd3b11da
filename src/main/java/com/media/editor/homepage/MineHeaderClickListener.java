/*
 * Click handler that asks the user-page fragment to follow the shown user through its followUser
 * method.
 */
package com.media.editor.homepage;

import android.view.View;

class MineHeaderClickListener implements View.OnClickListener {
    final MineFragment mineFragment;

    MineHeaderClickListener(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        mineFragment.followUser();
    }
}
