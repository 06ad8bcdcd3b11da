/*
 * Opens the fragment's split-edit overlay if none is bound yet, using the same listener and
 * binding calls as the first scale-button click.
 */
package com.media.editor.material.audio;

class InitRunnable implements Runnable {
    final VideoEditFragment fragment;

    InitRunnable(VideoEditFragment videoEditFragment) {
        fragment = videoEditFragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.splitEditLayer == null) {
                // Each reference is checked because finishEditing may have cleared them before
                // this delayed task runs.
                if (fragment.editListener != null) {
                    fragment.editListener.videoScaleView(fragment);
                }
                if (fragment.editorFragment != null) {
                    fragment.splitEditLayer = fragment.editorFragment.bindVideoEditFragment(fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
