package com.media.editor.Course;

import java.util.ArrayList;
import java.util.List;

/** The course clips that are bound to a page; stopAll() stops every one (screen stopped). */
class PlayerManager {

    private static final List<VideoSurfaceView> sViews = new ArrayList<>();

    static synchronized void register(VideoSurfaceView view) {
        if (!sViews.contains(view)) {
            sViews.add(view);
        }
    }

    static synchronized void unregister(VideoSurfaceView view) {
        sViews.remove(view);
    }

    static void stopAll() {
        List<VideoSurfaceView> copy;
        synchronized (PlayerManager.class) {
            copy = new ArrayList<>(sViews);
        }
        for (VideoSurfaceView view : copy) {
            view.stop();
        }
    }
}
