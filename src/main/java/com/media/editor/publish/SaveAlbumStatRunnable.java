/*
 * Runs on the separate thread that ComposeCallback starts for template composes and, when
 * isOverSea is false, logs an album-save event with a map built from the fragment's context.
 */
package com.media.editor.publish;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;

/**
 * 目的：保存到相册的统计
 */
class SaveAlbumStatRunnable implements Runnable {
    private final ComposeCallback owner;

    SaveAlbumStatRunnable(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_save_photo_album_success", ProjectJsonHelper.buildStatMap(owner.fragment.getContext()));
        }
    }
}
