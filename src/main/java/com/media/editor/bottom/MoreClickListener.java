/*
 * Forwards a click on the more view to BottomBarFragment.addMore, which asks the activity to show
 * the add dialog.
 */
package com.media.editor.bottom;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final BottomBarFragment fragment;

    MoreClickListener(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.addMore();
    }
}
