/*
 * Does the same as the first close-icon handler, but is attached to the second close icon
 * (iv_close1). Both open the one dialog held by the host.
 */
package com.media.editor.homepage;

import android.view.View;

class AdDialogOpenClickListener2 implements View.OnClickListener {
    final BannerController host;

    AdDialogOpenClickListener2(BannerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showDialog();
    }
}
