/*
 * Receives the outcome of the ad-unlock report sent by VoiceTransferQuota.reportAdWatched. Success
 * and error are handled the same way: the shared loading indicator is dismissed only while the
 * owner's fragment is set and still has an activity and a context. Neither path passes a result to
 * the owner's callback.
 */
package com.media.editor.material.helper;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.callback.LoadCallback2;

class VoiceTransferLoadListener implements LoadCallback2 {
    final VoiceTransferQuota owner;

    VoiceTransferLoadListener(VoiceTransferQuota owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        if (owner.fragment == null) {
            return;
        }
        if (owner.fragment.getActivity() == null) {
            return;
        }
        if (owner.fragment.getContext() == null) {
            return;
        }
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (owner.fragment == null) {
            return;
        }
        if (owner.fragment.getActivity() == null) {
            return;
        }
        if (owner.fragment.getContext() == null) {
            return;
        }
        LoadingHelper.getInstance().dismiss();
    }
}
