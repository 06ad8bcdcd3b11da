/*
 * Controls preview playback: attach a PreSurfaceView, register listeners, then play everything,
 * one clip or a millisecond range, with pause, resume, seek and position queries.
 */
package com.media.editor.video;

import com.qihoo.qme_glue.ChangePreviewCallback;

public interface IPlayerControl {

    /**
     * Ways the picture can be fitted into the preview area.
     */
    enum DisplayMode {
        Fit,
        Clip,
        FullSrceen
    }

    void initSurfaceView(PreSurfaceView preSurfaceView);

    void removeSufaceView();

    void setChangePreviewListener(ChangePreviewCallback listener);

    void setOnPreviewListener(OnPreviewListener listener);

    void start();

    /**
     * The flag is passed along to say whether the playback position should be kept.
     */
    void reset(boolean isKeepPos);

    void previewPrepare(int clipIndex);

    void playAll();

    void play(int clipIndex);

    void playFromTo(long fromMs, long toMs);

    void pause();

    void resume();

    void stop();

    void refresh();

    boolean isPlaying();

    void seekTo(long timeMs);

    long position();

    long getTotalDuration();

    void flip();

    void rotate();
}
