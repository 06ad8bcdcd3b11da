/*
 * Back button handler for the child selection screen. It forwards the tap to the host activity's
 * onBackPressed and does nothing while the fragment has no activity.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

class ChildBackClickListener implements View.OnClickListener {
    final ChildSelectFragment fragment;

    ChildBackClickListener(ChildSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
