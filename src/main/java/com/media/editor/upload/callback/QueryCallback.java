package com.media.editor.upload.callback;

/**
 * Review state of a published video on a platform (VideoTypeLoader.query).
 */
public abstract class QueryCallback {

    /** state: the platform's review state number; message: its text. */
    public abstract void onQueryResult(String queryId, int state, String message);

    public abstract void onError(int code, String message);
}
