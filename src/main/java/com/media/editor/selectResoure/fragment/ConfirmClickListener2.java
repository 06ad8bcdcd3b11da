/*
 * Confirm button of a MediaDetailFragment: when its bean is not yet selected the screen is first
 * closed with a back press; then, if a listener is set, the bean goes to its selectMedia.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

class ConfirmClickListener2 implements View.OnClickListener {
    final MediaDetailFragment fragment;

    ConfirmClickListener2(MediaDetailFragment mediaDetailFragment) {
        fragment = mediaDetailFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mediaBean.isSelected()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
        if (fragment.listener!=null){
            fragment.listener.selectMedia(fragment.mediaBean);
        }

    }
}
