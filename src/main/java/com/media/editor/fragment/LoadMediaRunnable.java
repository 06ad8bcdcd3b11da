/*
 * Background task, submitted from onViewCreated to the shared thread pool, that stores
 * ProjectJsonHelper's original material size in SelectListHelper.selectCount.
 */
package com.media.editor.fragment;

import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.scan.SelectListHelper;

class LoadMediaRunnable implements Runnable {
    final MediaFolderFragment fragment;

    LoadMediaRunnable(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SelectListHelper.selectCount = ProjectJsonHelper.getOriginMaterialSize();
    }
}
