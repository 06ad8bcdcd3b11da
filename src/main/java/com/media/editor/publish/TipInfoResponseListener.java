/*
 * Parses the tip-info response into the fragment's tipData and, if that succeeds, posts
 * TipSyncCallback to update the publish tip text.
 */
package com.media.editor.publish;

import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import common.logger.Logger2;

class TipInfoResponseListener extends HttpCallback {
    final ComposeFragment fragment;

    TipInfoResponseListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String result) {
        Logger2.info("FragmentCompose", "getTipInfo " + result);
        // A parse exception is swallowed, and tipData then keeps whatever value it held before.
        try {
            fragment.tipData = JsonUtils2.fromJson(result, TipData.class);
        } catch (Exception e) {
        }

        if (fragment.tipData == null) {
            return;
        }
        // Only a non-null tipData reaches here; the text update runs through
        // ThreadPoolHelper.runOnUi with the fragment's activity.
        ThreadPoolHelper.runOnUi(fragment.getActivity(), new TipSyncCallback(this));
    }

    @Override
    public void onFailure(int retCode, String errMsg) {
        Logger2.info("FragmentCompose", "getTipInfo err " + errMsg);
    }
}
