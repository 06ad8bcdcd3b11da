/*
 * Receives the saved cover file path and passes it, wrapped in a CoverBitmapLoader, to
 * ThreadUtils2.runOnUiThread, which sets the image view.
 */
package com.media.editor.publish;

import com.media.editor.fragment.CoverSelectFragment;

import common.ThreadUtils2;

class CoverSelectResultCallback implements CoverSelectFragment.CoverSavedListener {
    final CoverSelectClickListener owner;

    CoverSelectResultCallback(CoverSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCoverSaved(String file) {
        ThreadUtils2.runOnUiThread(new CoverBitmapLoader(this, file));
    }
}
