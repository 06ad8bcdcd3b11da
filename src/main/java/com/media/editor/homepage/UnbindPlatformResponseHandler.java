/*
 * Handles the unbind reply. On a response it closes the dialog, refreshes the fragment's platform
 * bindings, removes the platform from the binding store, and logs an unbinding event outside the
 * overseas build. On failure it closes the dialog and shows an error toast on the UI thread.
 */
package com.media.editor.homepage;

import android.app.ProgressDialog;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.HttpCallback;

import java.util.HashMap;

class UnbindPlatformResponseHandler extends HttpCallback {
    final ProgressDialog dialog;

    final UnbindPlatformClickListener parent;

    UnbindPlatformResponseHandler(UnbindPlatformClickListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        // The dialog may be null, so both callbacks check it before dismissing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // Any response body counts as success, since the body is never parsed.
        this.parent.fragment.refreshPlatformBindings();
        PlatformBindingStore.getInstance().removeBound(this.parent.platform);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("platform", MySettingFragment.getPlatformShortCode(this.parent.platform));
            StatisticsHelper.onEvent(this.parent.fragment.getContext(), "QEdit_unbinding", params);
        }

    }

    @Override
    public void onFailure(int code, String message) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // When the fragment has no activity, the error toast is skipped.
        if (this.parent.fragment.getActivity() != null) {
            this.parent.fragment.getActivity().runOnUiThread(new ShowUnlockErrorRunnable(this));
        }
    }
}
