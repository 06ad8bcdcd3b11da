/*
 * Long-press handler that flips ApiUrls between the test and production server and toasts which
 * one will be used after a restart.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.http.ApiUrls;
import com.media.editor.util.ToastUtils;

class DebugServerToggleListener implements View.OnLongClickListener {
    final AboutFragment fragment;

    DebugServerToggleListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ApiUrls.setTestServer(!ApiUrls.isTestServer());
        String toast = ApiUrls.isTestServer() ? "重启后将访问测试服务器" : "重启后将访问正式服务器";
        ToastUtils.showShortToast(toast);
        // Returning false leaves the long press unconsumed, so the view's ordinary click can still
        // fire when the finger lifts.
        return false;
    }
}
