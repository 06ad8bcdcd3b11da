/*
 * Logs the user out when the exit entry is tapped; the fragment's logout runs before its exit text
 * is hidden.
 */
package com.media.editor.homepage;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    CollapseClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.logout();
        // The text is hidden after logout.
        this.fragment.existText.setVisibility(View.GONE);
    }
}
