package com.qihoo.qme_glue;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What a glue task (DmpGlue) reports while it runs: progress, warnings, errors, new clips of a
 * split, the end, reverse-render progress, and extracted frames / filmstrips.
 */
public interface GlobalCallback {
    void onTaskGotProgress(DmpBaseTask task, QmeProgressInfo progressInfo);

    void onTaskGotWarning(DmpBaseTask task, QmeWarningCode warningCode);

    void onTaskGotError(DmpBaseTask task, QmeErrorInfo error);

    void onTaskGotNewClip(DmpBaseTask task, String appendFilePath);

    void onTaskGotFinished(DmpBaseTask task);

    void onTaskGotReverseProgress(DmpBaseTask task, QmeReverseProgressInfo progressInfo);

    void onTaskGotExtractFrame(DmpBaseTask task, ClipsTimeData clipsTimeData, Bitmap bitmap);

    void onTaskGotExtractAxis(DmpBaseTask task, ArrayList<Bitmap> bitmaps);
}
