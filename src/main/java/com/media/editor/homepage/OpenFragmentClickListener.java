/*
 * Click handler that passes its MineFragment to FragmentNavigator2.showFragment on each click; the
 * clicked view is ignored.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

class OpenFragmentClickListener implements View.OnClickListener {
    final MineFragment fragment;

    OpenFragmentClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.showFragment(fragment);
    }
}
