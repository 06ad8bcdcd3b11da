/*
 * Closes the clear-watch-history confirm dialog stored on the settings fragment, leaving the
 * history untouched.
 */
package com.media.editor.homepage;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final SettingItemClickListener parent;

    CancelDialogClickListener(SettingItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.fragment.shareDialog.dismiss();
    }
}
