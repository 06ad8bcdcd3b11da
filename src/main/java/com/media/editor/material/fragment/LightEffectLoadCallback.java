/*
 * Forwards the helper's load results to the fragment: a list goes to populateCards only while the
 * fragment still has a context and an activity, and a load error shows the error page for code -1
 * and the content page for any other code.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.callback.EffectListCallback;

import java.util.List;

class LightEffectLoadCallback implements EffectListCallback {
    final LightEffectFragment owner;

    LightEffectLoadCallback(LightEffectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoaded(List<LightEffectBean> list) {
        if (owner.context == null || owner.getActivity() == null) {
            return;
        }
        owner.populateCards(list);
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (code == -1) {
            this.owner.pageStateLayout.showError();
        } else {
            this.owner.pageStateLayout.showContent();
        }
    }
}
