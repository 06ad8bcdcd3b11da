package com.media.editor.helper;

import com.media.editor.scan.MediaBean;

import java.util.List;

import common.ThreadUtils2;

/**
 * Hand-off of a scanned media list to a picker page: {@link #deliver} calls onMediaListLoaded
 * with a non-empty list, onMediaListEmpty otherwise, on the main thread.
 */
public final class MediaPickHelper {

    public interface MediaPickListener {
        void onMediaListLoaded(List<MediaBean> list);

        void onMediaListEmpty();
    }

    private MediaPickHelper() {
    }

    public static void deliver(final List<MediaBean> list, final MediaPickListener listener) {
        if (listener == null) {
            return;
        }
        ThreadUtils2.runOnUiThread(() -> {
            if (list == null || list.isEmpty()) {
                listener.onMediaListEmpty();
            } else {
                listener.onMediaListLoaded(list);
            }
        });
    }
}
