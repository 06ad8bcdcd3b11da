/*
 * Shows the network-error-to-unlock toast when run; UnbindPlatformResponseHandler posts it with
 * runOnUiThread when an unbind request fails.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ShowUnlockErrorRunnable implements Runnable {
    final UnbindPlatformResponseHandler parent;

    ShowUnlockErrorRunnable(UnbindPlatformResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.net_error_to_unlock));
    }


}
