/*
 * Handles the continue button on the mobile-data hint. It hides the hint and plays the stored url
 * through the proxy under the material key. It also sets mobileDataAllowed, so later showMaterial
 * calls stream without showing the hint.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ContinuePlayClickListener implements View.OnClickListener {
    final String playUrl;
    final String key;
    final PipMaterialFragment owner;

    ContinuePlayClickListener(PipMaterialFragment fragment, String url, String toMaterialId) {
        owner = fragment;
        playUrl = url;
        key = toMaterialId;
    }

    @Override
    public void onClick(View v) {
        owner.netHintLayout.setVisibility(View.GONE);
        owner.videoPlayer.playWithProxy(playUrl, key);
        owner.mobileDataAllowed = true;
    }
}
