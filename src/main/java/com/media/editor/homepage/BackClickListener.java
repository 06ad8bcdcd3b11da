/*
 * Click handler that passes its ProjectDraftFragment to FragmentNavigator2.showFragment on each
 * click; the clicked view itself is ignored.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

class BackClickListener implements View.OnClickListener {
    final ProjectDraftFragment fragment;

    BackClickListener(ProjectDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.showFragment(this.fragment);
    }
}
