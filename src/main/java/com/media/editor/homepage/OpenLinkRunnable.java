/*
 * Runnable posted by LinkClickListener. It opens the banner's platLink through
 * WebViewFragment.openWebPage with the application context, reading platLink when it runs rather
 * than when the click happened.
 */
package com.media.editor.homepage;

import com.media.editor.MediaApplication;
import com.media.editor.widget.WebViewFragment;

class OpenLinkRunnable implements Runnable {
    final LinkClickListener host;

    OpenLinkRunnable(LinkClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        WebViewFragment.openWebPage(MediaApplication.getAppContext(), host.host.platLink);
    }
}
