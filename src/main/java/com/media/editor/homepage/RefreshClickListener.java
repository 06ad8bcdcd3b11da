/*
 * Passes the fragment's recoverData to ThreadUtils2.execute when tapped, wrapped in
 * RefreshRunnable, instead of running it in the click handler.
 */
package com.media.editor.homepage;

import android.view.View;

import common.ThreadUtils2;

class RefreshClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    RefreshClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ThreadUtils2.execute(new RefreshRunnable(this));
    }
}
