/*
 * Attached to the banner's first close icon. A click calls host.showDialog(), which builds the
 * shared confirm dialog on first use and then shows it.
 */
package com.media.editor.homepage;

import android.view.View;

class AdDialogOpenClickListener implements View.OnClickListener {
    final BannerController host;

    AdDialogOpenClickListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showDialog();
    }
}
