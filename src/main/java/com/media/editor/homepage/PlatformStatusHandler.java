/*
 * Parses the platform login-status reply and records which known platforms are authorized, then
 * sets the status text and clears the fragment's needsRefresh flag. A platform counts only when
 * its name is a key of platformStates and its code is 0. It then gets state 0, which
 * RefreshPlatformsRunnable reads as bound. A failed request closes the progress dialog and resets
 * the status text on the UI thread.
 */
package com.media.editor.homepage;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.upload.bo.TPLoginStatusResponse;

import java.util.HashMap;

class PlatformStatusHandler extends HttpCallback {
    final MySettingFragment fragment;

    PlatformStatusHandler(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String body) {
        try {
            // A reply that fails to parse, or parses to null, throws into the catch. The catch
            // returns without updating the status or clearing needsRefresh.
            TPLoginStatusResponse[] responses = JsonUtils2.fromJson(body, TPLoginStatusResponse[].class);
            TPLoginStatusResponse[] items = responses;
            int count = responses.length;

            for(int index = 0; index < count; ++index) {
                TPLoginStatusResponse response = items[index];
                if (this.fragment.platformStates != null && this.fragment.platformStates.containsKey(response.name) && response.code == 0) {
                    // The first time a platform shows as bound, it is saved in the binding store
                    // and the binding-success event fires. Later replies for it only reset its
                    // state to 0.
                    if (!PlatformBindingStore.getInstance().isBound(response.name)) {
                        PlatformBindingStore.getInstance().setBound(response.name, true);
                        if (!MediaApplication.isOverSea()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("platform", MySettingFragment.getPlatformShortCode(response.name));
                            StatisticsHelper.onEvent(this.fragment.getContext(), "QEdit_binding_success", params);
                        }
                    }

                    this.fragment.platformStates.put(response.name, 0);
                }
            }

            this.fragment.updateStatus(ResourceUtil.getString(R.string.authorize_immediately));
            this.fragment.needsRefresh = false;
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }

        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new PlatformStatusFailureRunnable(this));
        }

    }
}
