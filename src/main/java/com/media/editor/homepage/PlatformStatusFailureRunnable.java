/*
 * Resets the fragment's status text to the authorize-now string; it runs on the UI thread after
 * the platform-status request fails.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class PlatformStatusFailureRunnable implements Runnable {
    final PlatformStatusHandler parent;

    PlatformStatusFailureRunnable(PlatformStatusHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.updateStatus(ResourceUtil.getString(R.string.authorize_immediately));
    }
}
