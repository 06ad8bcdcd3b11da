/*
 * Replays a tap on the category page's back area, so the upload flow closes the page through the
 * same path as a user tap.
 */
package com.media.editor.homepage.recommend;

class BackClickRunnable implements Runnable {
    final UploadClickListener uploadListener;

    BackClickRunnable(UploadClickListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void run() {
        uploadListener.fragment.backLayout.performClick();
    }
}
