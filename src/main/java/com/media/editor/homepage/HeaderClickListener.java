/*
 * Click handler whose only action is to show MineFragment's cancelFollowDialog.
 */
package com.media.editor.homepage;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final MineFragment fragment;

    HeaderClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelFollowDialog.show();
    }
}
