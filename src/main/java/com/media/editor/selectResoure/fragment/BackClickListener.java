package com.media.editor.selectResoure.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Back navigation for the detail page. Nothing happens once the fragment is detached.
 */
class BackClickListener implements View.OnClickListener {

    final MediaDetailFragment fragment;

    BackClickListener(MediaDetailFragment mediaDetailFragment) {
        fragment = mediaDetailFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
