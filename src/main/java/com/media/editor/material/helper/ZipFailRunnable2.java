/*
 * Runs on the UI thread after unzipping fails, setting the fail text and hiding the label; the
 * typeface download callback is not told of the failure.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ZipFailRunnable2 implements Runnable {
    final UnzipListener2 parent;
    
    ZipFailRunnable2(UnzipListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        if (parent.label != null) {
            parent.label.setText(ResourceUtil.getString(R.string.zip_fail));
            parent.label.setVisibility(View.GONE);
        }
    }
}
