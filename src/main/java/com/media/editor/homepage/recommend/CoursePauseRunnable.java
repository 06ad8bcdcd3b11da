package com.media.editor.homepage.recommend;

/**
 * Shortly after a course video pauses, asks for the course credit task so its tip can show.
 */
class CoursePauseRunnable implements Runnable {
    final FloatControl host;

    CoursePauseRunnable(FloatControl host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.requestCourseTask();
    }
}
