/*
 * Routes a click to the hosting activity's back handling, so this button behaves like the system
 * back key.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

class BackClickListener2 implements View.OnClickListener {

    private final MediaDetailFragment3 fragment;

    BackClickListener2(MediaDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, and then the click does nothing.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
