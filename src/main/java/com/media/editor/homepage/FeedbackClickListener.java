/*
 * Click handler that passes the owning AboutFragment to BaseFragment.popFragment when the view is
 * tapped.
 */
package com.media.editor.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

class FeedbackClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    FeedbackClickListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v2) {
        BaseFragment.popFragment(fragment);
    }
}
