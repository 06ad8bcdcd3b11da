/*
 * Merges the owner's recorded segments away from the caller's thread and reports the result to the
 * owner's listener. It holds the owner's lock for the whole merge.
 */
package com.qihoo.recorder.business;

import com.googlecode.mp4parser.authoring.Movie;

class MergeTask implements Runnable {
    final ShortVideoRecorder owner;

    MergeTask(ShortVideoRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            // When nothing was recorded or removed since the last merge, it reports success with a
            // null movie and does not merge.
            if (!owner.pendingRefresh) {
                owner.listener.onMovieCreated(true, null);
                return;
            }
            owner.pendingRefresh = false;
            owner.listener.onMergeStart();
            Movie movie = VideoMerger.mergeSegments(owner.segments.getAllSegments(), owner.basePath);
            // The merge counts as a success only when VideoMerger returns a movie.
            owner.listener.onMovieCreated((movie != null), movie);
        }
    }
}
