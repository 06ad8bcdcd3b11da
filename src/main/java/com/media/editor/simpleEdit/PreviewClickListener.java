/*
 * On click, asks the shared simple player layout controller to show its preview surface view; the
 * adapter reference is only stored.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class PreviewClickListener implements View.OnClickListener {
    final Fragment_MultiJoint.MultiJointAdapter adapter;

    PreviewClickListener(Fragment_MultiJoint.MultiJointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PlayerLayoutControler.getInstanceSimple().setPreSurfaceViewVisible(true);
    }
}
