/*
 * Carries a request error code and message onto the UI thread and passes them to the item
 * fragment's onRequestError, which shows the server-error page.
 */
package com.media.editor.homepage.recommend;

class DeliverErrorRunnable implements Runnable {
    final PlayCourseItemFragment fragment;
    final int code;
    final String message;

    DeliverErrorRunnable(PlayCourseItemFragment fragment, int code, String message) {
        this.fragment = fragment;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.onRequestError(code, message);
    }
}
