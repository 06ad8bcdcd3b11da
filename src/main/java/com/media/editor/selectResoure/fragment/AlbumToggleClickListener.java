/*
 * Toggles the album panel. If the ripple layout is visible, the open icon rotates back to 0
 * degrees, the panel collapses and the close view is shown. Otherwise the icon rotates to -180
 * degrees, the panel expands and the close view is hidden. Each rotation takes 300 ms.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

class AlbumToggleClickListener implements View.OnClickListener {
    final SelectResFragment fragment;

    AlbumToggleClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tap does nothing until the fragment's ripple layout exists.
        if (fragment.rippleLayout == null) {
            return;
        }
        if (fragment.rippleLayout.getVisibility() == View.VISIBLE) {
            fragment.albumOpenIcon.animate().rotation(0).setDuration(300).start();
            fragment.rippleLayout.collapse();
            fragment.topBarCloseView.setVisibility(View.VISIBLE);

        } else {
            fragment.albumOpenIcon.animate().rotation(-180.0f).setDuration(300).start();
            fragment.rippleLayout.expand();
            fragment.topBarCloseView.setVisibility(View.GONE);
        }
    }
}
