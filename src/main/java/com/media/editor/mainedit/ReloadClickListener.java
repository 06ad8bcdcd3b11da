/*
 * Click handler that runs the MainTemplateRVFragment's reloadAction, and does nothing when that
 * action is null.
 */
package com.media.editor.mainedit;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final MainTemplateRVFragment fragment;

    ReloadClickListener(MainTemplateRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.reloadAction != null) {
            fragment.reloadAction.run();
        }
    }
}
