/*
 * Unbinds the platform passed in at construction. With no network it shows a disconnect toast;
 * otherwise it shows a progress dialog and posts the unbind form.
 */
package com.media.editor.homepage;

import android.app.ProgressDialog;
import android.view.View;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.NetworkUtil;

class UnbindPlatformClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    final String platform;

    UnbindPlatformClickListener(MySettingFragment fragment, String platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil.isNetworkAvailable(this.fragment.getContext())) {
            ToastHelper.showNetDisconnectToast(this.fragment.getContext());
        } else {
            ProgressDialog dialog = LoadingHelper.showProgressDialog(this.fragment.getContext());
            // The response handler receives the progress dialog and closes it on both response and
            // failure.
            BaseHttp.postChannelSignForm(this.fragment.getContext(), this.platform, new UnbindPlatformResponseHandler(this, dialog));
        }
    }
}
