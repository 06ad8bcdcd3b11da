/*
 * Shows the possibly-disconnected-network toast; ToastHelper.showNetDisconnectToast posts it to
 * the UI thread only after its connectivity check fails.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

final class NetDisconnectToastRunnable implements Runnable {

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
    }
}
