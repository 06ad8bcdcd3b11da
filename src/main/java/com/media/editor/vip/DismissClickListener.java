/*
 * Click handler that only dismisses the fragment's give-up dialog and leaves pendingAction as it
 * was.
 */
package com.media.editor.vip;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final VipFragment vipFragment;

    DismissClickListener(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void onClick(View v) {
        vipFragment.giveUpDialog.dismiss();
    }
}
