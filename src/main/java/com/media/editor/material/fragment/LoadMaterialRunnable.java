/*
 * Asks the classify fragment's loader to load the list for its selected classify with its progress
 * bar; both fields are read when this runs, not when it is built.
 */
package com.media.editor.material.fragment;

class LoadMaterialRunnable implements Runnable {
    final PipMaterialClassifyFragment owner;

    LoadMaterialRunnable(PipMaterialClassifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.loader.loadClassifyList(owner.progressBar, owner.selectedClassify);
    }
}
