package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Java side of the editor glue for work done outside the timeline: extracting frames of video
 * files at given times (cover pickers, filmstrips). Each frame is decoded with the platform's
 * MediaMetadataRetriever at the nearest frame to ClipsTimeData.lTimeDiff (ms) and scaled to fit
 * width x height. Runs on the calling thread: call it off the UI thread. Its reports come on the
 * main looper, as the glue's other callbacks do (MainRunner), where the callers' views take them.
 */
public final class DmpGlue {

    private static final DmpGlue INSTANCE = new DmpGlue();

    private DmpGlue() {
    }

    public static DmpGlue sharedInstance() {
        return INSTANCE;
    }

    /**
     * Extracts one frame per entry; reports each frame (onTaskGotExtractFrame), progress, an
     * error for a file that cannot be opened (its frames are skipped), and the end. Returns the
     * task (cancel it to stop early).
     */
    public DmpBaseTask extractFrames(List<ClipsTimeData> times, int width, int height, GlobalCallback callback) {
        DmpBaseTask task = new DmpBaseTask(DmpBaseTask.TYPE_EXTRACT_FRAMES);
        Handler main = new Handler(Looper.getMainLooper());
        if (times == null || callback == null) {
            if (callback != null) {
                QmeErrorInfo error = new QmeErrorInfo(QmeErrorInfo.ERROR_BAD_ARGUMENT, "no times");
                main.post(() -> callback.onTaskGotError(task, error));
            }
            return task;
        }
        MediaMetadataRetriever retriever = null;
        String openPath = null;
        boolean openFailed = false;
        int done = 0;
        try {
            for (ClipsTimeData t : times) {
                if (task.isCancelled()) {
                    break;
                }
                if (t == null || t.strFilePath == null) {
                    done++;
                    continue;
                }
                if (!t.strFilePath.equals(openPath)) {
                    if (retriever != null) {
                        release(retriever);
                    }
                    retriever = new MediaMetadataRetriever();
                    openPath = t.strFilePath;
                    openFailed = false;
                    try {
                        retriever.setDataSource(openPath);
                    } catch (RuntimeException e) {
                        openFailed = true;
                        QmeErrorInfo error = new QmeErrorInfo(QmeErrorInfo.ERROR_OPEN_FAILED, String.valueOf(e.getMessage()));
                        main.post(() -> callback.onTaskGotError(task, error));
                    }
                }
                if (!openFailed) {
                    Bitmap frame = frameAt(retriever, t.lTimeDiff, width, height);
                    if (frame != null) {
                        main.post(() -> callback.onTaskGotExtractFrame(task, t, frame));
                    } else {
                        main.post(() -> callback.onTaskGotWarning(task, QmeWarningCode.FRAME_SKIPPED));
                    }
                }
                done++;
                QmeProgressInfo progress = new QmeProgressInfo(done, times.size());
                main.post(() -> callback.onTaskGotProgress(task, progress));
            }
        } finally {
            if (retriever != null) {
                release(retriever);
            }
        }
        main.post(() -> callback.onTaskGotFinished(task));
        return task;
    }

    private static Bitmap frameAt(MediaMetadataRetriever retriever, long timeMs, int width, int height) {
        long us = Math.max(0, timeMs) * 1000L;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && width > 0 && height > 0) {
                return retriever.getScaledFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST, width, height);
            }
            Bitmap frame = retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null || width <= 0 || height <= 0) {
                return frame;
            }
            float scale = Math.min(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            if (scale >= 1f) {
                return frame;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
            if (scaled != frame) {
                frame.recycle();
            }
            return scaled;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
