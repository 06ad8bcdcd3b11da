/*
 * Rebuilds the owner's shared audio list on a background thread from the MediaStore external audio
 * table, newest-modified first. Each row becomes an AudioBean keyed by its path. Rows with a zero
 * duration, a missing file, a .mp4, .wav or .mkv name, or a video track reported by QhMediaInfo
 * are dropped. After a successful query the owner's scanRecordings appends recorder-folder files.
 * The callback runs last whether or not the query succeeded.
 */
package com.media.editor.scan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.media.editor.material.BaseAudioBean.AudioBean;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

class MediaStoreScanTask implements Runnable {
    final ScanAudioHelper owner;
    final Context context;
    final Runnable callback;

    MediaStoreScanTask(ScanAudioHelper scanAudioHelper, Context context, Runnable runnable) {
        this.owner = scanAudioHelper;
        this.context = context;
        this.callback = runnable;
    }

    @Override
    public void run() {
        Cursor query;
        String[] projection = {"_data", "_size", "date_modified", "duration", "title", "artist"};
        String sortOrder = "date_modified desc";
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        try {
            // A failure here is printed and the scan still goes on to the query.
            context.grantUriPermission(null, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A failed query leaves the cursor null, and the callback still runs so callers are not
            // left waiting.
            query = this.context.getContentResolver().query(uri, projection, null, null, sortOrder);
        } catch (Exception e2) {
            e2.printStackTrace();
            query = null;
        }

        if (query != null) {
            // The list is created once and cleared on later scans, so code holding the result of
            // getAudioList keeps seeing the same object; the copy-on-write list lets readers
            // iterate while this thread adds.
            if (this.owner.audioList == null) {
                this.owner.audioList = new CopyOnWriteArrayList<>();
            } else {
                this.owner.audioList.clear();
            }
            while (query.moveToNext()) {
                AudioBean audioBean = new AudioBean();
                audioBean.qme_path = query.getString(query.getColumnIndexOrThrow("_data"));
                audioBean.id = audioBean.qme_path;
                audioBean.title = query.getString(query.getColumnIndexOrThrow("title"));
                audioBean.duration = query.getString(query.getColumnIndexOrThrow("duration"));

                // A duration that is not a number skips the check and the entry is kept; for
                // example "0" is dropped, while null or "abc" stays.
                try {
                    // 过滤掉时长为0的音频文件
                    if (Integer.parseInt(audioBean.duration) == 0) {
                        continue;
                    }
                } catch (Exception e) {
                    // No need to handle
                }

                try {
                    // If the artist column cannot be read, author stays unset and the entry is
                    // still kept.
                    audioBean.author = query.getString(query.getColumnIndexOrThrow("artist"));
                } catch (Exception e) {
                    // No need to handle
                }

                // skip missing files, video containers and anything carrying a video track
                try {
                    File curAudio = new File(audioBean.qme_path);
                    if (!curAudio.exists()
                            || (curAudio.getName().startsWith("audio") && curAudio.getName().endsWith(".mp4"))
                            || curAudio.getName().endsWith(".mp4")
                            || curAudio.getName().endsWith(".wav")
                            || curAudio.getName().endsWith(".mkv")) {
                        continue;
                    }
                    if (new QhMediaInfo(audioBean.qme_path).hasVideoTrack()) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.audioList.add(audioBean);
            }
            query.close();

            // Runs on this same worker thread and appends to the list just filled, before the
            // callback fires.
            owner.scanRecordings();
        }

        // The callback runs on the worker thread, not the UI thread.
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
