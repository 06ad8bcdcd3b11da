/*
 * Handles taps on the history page's empty-state button by checking connectivity with the
 * fragment's context. When no network is available it shows a short toast; when one is available
 * it does nothing.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class LoginClickListener implements View.OnClickListener {
    final WatchHistoryFragment fragment;

    LoginClickListener(WatchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    // 无网络时提示
    @Override
    public void onClick(View v) {
        boolean internetOK = NetworkUtil.isNetworkAvailable(fragment.getContext());
        if (!internetOK) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
        }
    }
}
