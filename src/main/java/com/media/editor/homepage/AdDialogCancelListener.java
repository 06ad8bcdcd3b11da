/*
 * Click handler for the close dialog's cancel button. It only dismisses the dialog, so the banner
 * stays visible and its closed flag is unchanged.
 */
package com.media.editor.homepage;

import android.view.View;

class AdDialogCancelListener implements View.OnClickListener {
    final BannerController host;

    AdDialogCancelListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.adDialog.dismiss();
    }
}
