package com.media.editor.selectResoure.query;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.media.editor.MediaApplication;
import com.media.editor.aialbum.AiAlbumManager;
import com.media.editor.scan.MediaAIBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.selectResoure.bucket.AlbumBucket;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MediaScanTask implements Runnable {
        final Cursor cursor;
        final int type;
        final AlbumQueryHelper.OnItemsReadyListener listener;
        final AlbumQueryHelper this$0;
        
        
        MediaScanTask(AlbumQueryHelper helper, Cursor cursor, int type,AlbumQueryHelper.OnItemsReadyListener listener) {
            super();
            this$0 = helper;
            this.cursor = cursor;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Despite its name, this is true when a selection exists.
            boolean selectedEmpty;
            if (this$0.mediaItems != null) {
                this$0.mediaItems.clear();
            } else {
                this$0.mediaItems = new ArrayList<>();
            }
            // The grouping state is reset so that the first bean always starts a new date header.
            this$0.lastDateId = 0;
            this$0.positionCounter = -1;
            List<MediaBean> selected = SelectionManager.getInstance().getSelectedBeans();
            if (selected != null && !selected.isEmpty()) {
                selectedEmpty = true;
            } else {
                selectedEmpty = false;
            }
            this$0.pathIndex = null;
            if (selectedEmpty) {
                this$0.pathIndex = new HashMap<>();
            }
            if (this$0.scannedBeans == null) {
                this$0.scannedBeans = new ArrayList<>();
            }
            this$0.scannedBeans.clear();
            while (cursor.moveToNext()) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                mediaBean.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                mediaBean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                mediaBean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                mediaBean.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION));
                mediaBean.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                mediaBean.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                // The app's own private files and HLS playlists are excluded.
                if (mediaBean.path == null || mediaBean.path.contains("Android/data/" + MediaApplication.getInstance().getPackageName())) continue;
                if (mediaBean.path.endsWith(".m3u8")) continue;
                mediaBean.initTimeToDateId();
                mediaBean.initType();
                if (mediaBean.lastModifiedDateId > 0) {
                    if (mediaBean.isVideo() && mediaBean.duration == 0) continue;
                    if (type == 2 && !mediaBean.isVideo()) continue;
                    if (type == 1 && !mediaBean.isImage()) continue;
                    // Type 2 means video and type 1 image (the pages' types, and the lists the
                    // result goes into below), while type 3 keeps both.
                    if (type == 1 && mediaBean.isImage() && mediaBean.size <= 10240) continue;
                    if (!mediaBean.isImage() && !mediaBean.isVideo()) continue;
                    // Rows whose file no longer exists on disk are dropped.
                    if (mediaBean.path == null || mediaBean.path.isEmpty() || !(new File(mediaBean.path)).exists()) continue;
                    this$0.scannedBeans.add(mediaBean);
                }
            }
            cursor.close();
            if (this$0.directories == null) {
                this$0.directories = new ArrayList<>();
            }
            this$0.directories.clear();
            // The MediaStore rows are topped up by a direct scan of the default folder
            // (recursive), DCIM (one level), and the queued "video" subfolders.
            if (this$0.scanEnabled) {
                // The folder scan takes 1 for videos and 2 for images.
                int scanType = type == 2 ? 1 : type == 1 ? 2 : type;
                File innerDir = new File(PathUtils.getDefaultPath());
                this$0.scanDirectory(innerDir, true, scanType);
                File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                this$0.scanDirectory(publicDir, false, scanType);
                if (this$0.directories.size() != 0) {
                    for (File dir : this$0.directories) {
                        this$0.scanDirectory(dir, false, scanType);
                    }
                }

            }
            // Sorting must happen before insertBean so that equal date ids stay together.
            MediaListHelper.sortByLastModified(this$0.scannedBeans);
            for (MediaBean bean : this$0.scannedBeans) {
                this$0.insertBean(bean);
            }
            if (selectedEmpty) {
                int selectedSize = selected.size();
                for (int i = 0; i < selectedSize; i++) {
                    MediaBean selectedBean = selected.get(i);
                    // pathIndex is non-null here because it was created whenever a selection
                    // existed.
                    MediaBean match = this$0.pathIndex.get(selectedBean.path);
                    if (match != null) {
                        match.synSelect(selectedBean);
                    }
                }
            }
            if (type == 1) {
                if (this$0.imageItems == null) this$0.imageItems = new ArrayList<>();
                this$0.imageItems.clear();
                this$0.imageItems.addAll(this$0.mediaItems);
            } else if (type == 2) {
                if (this$0.videoItems == null) this$0.videoItems = new ArrayList<>();
                this$0.videoItems.clear();
                this$0.videoItems.addAll(this$0.mediaItems);
            } else if (type == 3) {
                if (this$0.aiItems == null) this$0.aiItems = new ArrayList<>();
                this$0.aiItems.clear();
                this$0.aiItems.addAll(this$0.mediaItems);
                try {
                    AiAlbumManager.getInstance().mediaAiBeans.clear();
                    for (int i = 0; i < this$0.aiItems.size(); i++) {
                        MediaItem mediaItem = this$0.aiItems.get(i);
                        // Only media items are sent to the AI album manager; date headers are
                        // skipped.
                        if (mediaItem.getViewType() == 2 && mediaItem.getMediaBean() != null) {
                            MediaAIBean bean = new MediaAIBean(mediaItem.getMediaBean());
                            AiAlbumManager.getInstance().mediaAiBeans.add(bean);
                        }
                    }
                    if (!AiAlbumManager.getInstance().mediaAiBeans.isEmpty()) {
                        AiAlbumManager.getInstance().refresh();
                    }
                    AiAlbumManager.getInstance().scanning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener is posted before the bucket cache is updated, so the callback can run
            // before the bucket for this album exists.
            this$0.mainHandler.post(new ScanNotifier(this));
            if (this$0.buckets == null) this$0.buckets = new ArrayList<>();
            boolean bucketExists = false;
            for (int i = 0; i < this$0.buckets.size(); i++) {
                // This assumes currentAlbum is non-null and that every cached bucket has an album
                // with an id.
                if (this$0.buckets.get(i).getAlbum().getId().equals(this$0.currentAlbum.getId())) {
                    this$0.buckets.get(i).setAiItems(this$0.aiItems).setImageItems(this$0.imageItems).setVideoItems(this$0.videoItems);
                    bucketExists = true;
                    break;
                }
            }
            if (!bucketExists)
                this$0.buckets.add(new AlbumBucket().setAlbum(this$0.currentAlbum).setAiItems(this$0.aiItems).setImageItems(this$0.imageItems).setVideoItems(this$0.videoItems));
        }

    }
