/*
 * Passes the fragment's backupData to ThreadUtils2.execute when tapped, wrapped in ReloadRunnable,
 * instead of running it in the click handler.
 */
package com.media.editor.homepage;

import android.view.View;

import common.ThreadUtils2;

class ReloadClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    ReloadClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ThreadUtils2.execute(new ReloadRunnable(this));
    }
}
