/*
 * Passes the index that PipControllerHelper reports back into selectedIndex on the
 * LightEffectFragment that owns the parent ApplyStickerTask.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.PipControllerHelper;

class ApplyProgressListener implements PipControllerHelper.OnIndexCallback {
    final ApplyStickerTask parent;

    ApplyProgressListener(ApplyStickerTask task) {
        parent = task;
    }

    @Override
    public void onIndexReady(int index) {
        parent.owner.selectedIndex = index;
    }
}
