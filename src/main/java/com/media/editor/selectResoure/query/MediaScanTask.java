/*
 * Builds one page's media list for the current album on a pool thread. It filters the cursor rows,
 * optionally adds files found by folder scans, sorts everything, turns it into date-grouped items
 * through the helper and restores selection state. The result replaces the helper's image, video
 * or combined list according to type, a notifier is posted to the main thread, and the lists are
 * filed under the current album in the bucket cache. It writes the helper's shared scratch fields,
 * which it resets first.
 */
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
        final AlbumQueryHelper helper;
        
        
        MediaScanTask(AlbumQueryHelper helper, Cursor cursor, int type,AlbumQueryHelper.OnItemsReadyListener listener) {
            super();
            this.helper = helper;
            this.cursor = cursor;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void run() {
            boolean selectedEmpty;
            // mediaItems, lastDateId and positionCounter carry insertBean state, so they start
            // fresh for every scan.
            if (helper.mediaItems != null) {
                helper.mediaItems.clear();
            } else {
                helper.mediaItems = new ArrayList<>();
            }
            helper.lastDateId = 0;
            helper.positionCounter = -1;
            List<MediaBean> selected = SelectionManager.getInstance().getSelectedBeans();
            // selectedEmpty is true when at least one bean is selected; only then is pathIndex
            // built.
            if (selected != null && !selected.isEmpty()) {
                selectedEmpty = true;
            } else {
                selectedEmpty = false;
            }
            helper.pathIndex = null;
            if (selectedEmpty) {
                helper.pathIndex = new HashMap<>();
            }
            if (helper.scannedBeans == null) {
                helper.scannedBeans = new ArrayList<>();
            }
            helper.scannedBeans.clear();
            while (cursor.moveToNext()) {
                MediaBean mediaBean = new MediaBean();
                // MIME_TYPE uses getColumnIndex, while the other columns use
                // getColumnIndexOrThrow, which throws if the column is absent.
                mediaBean.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                mediaBean.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                mediaBean.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                mediaBean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                mediaBean.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION));
                mediaBean.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                mediaBean.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                // Rows without a path, under this app's data folder, or ending in .m3u8 are
                // dropped.
                if (mediaBean.path == null || mediaBean.path.contains("Android/data/" + MediaApplication.getInstance().getPackageName())) continue;
                if (mediaBean.path.endsWith(".m3u8")) continue;
                mediaBean.initTimeToDateId();
                mediaBean.initType();
                if (mediaBean.lastModifiedDateId > 0) {
                    // Videos reporting zero duration are skipped.
                    if (mediaBean.isVideo() && mediaBean.duration == 0) continue;
                    if (type == 2 && !mediaBean.isVideo()) continue;
                    if (type == 1 && !mediaBean.isImage()) continue;
                    // Type 2 means video and type 1 image (the pages' types, and the lists the
                    // result goes into below), while type 3 keeps both.
                    if (type == 1 && mediaBean.isImage() && mediaBean.size <= 10240) continue;
                    // Rows must be image or video, and the file must still exist on disk.
                    if (!mediaBean.isImage() && !mediaBean.isVideo()) continue;
                    if (mediaBean.path == null || mediaBean.path.isEmpty() || !(new File(mediaBean.path)).exists()) continue;
                    helper.scannedBeans.add(mediaBean);
                }
            }
            cursor.close();
            if (helper.directories == null) {
                helper.directories = new ArrayList<>();
            }
            helper.directories.clear();
            if (helper.scanEnabled) {
                // The folder scan takes 1 for videos and 2 for images.
                int scanType = type == 2 ? 1 : type == 1 ? 2 : type;
                // The default folder is scanned with recursive true so its video-named subfolders
                // are queued; DCIM is scanned one level only, then each queued folder is scanned
                // once without recursion.
                File innerDir = new File(PathUtils.getDefaultPath());
                helper.scanDirectory(innerDir, true, scanType);
                File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                helper.scanDirectory(publicDir, false, scanType);
                if (helper.directories.size() != 0) {
                    for (File dir : helper.directories) {
                        helper.scanDirectory(dir, false, scanType);
                    }
                }

            }
            // Sorting puts equal date ids next to each other, which insertBean relies on to emit
            // one header per date.
            MediaListHelper.sortByLastModified(helper.scannedBeans);
            for (MediaBean bean : helper.scannedBeans) {
                helper.insertBean(bean);
            }
            // Copies selection state onto the new beans by path; insertBean filled pathIndex for
            // every bean it inserted.
            if (selectedEmpty) {
                int selectedSize = selected.size();
                for (int i = 0; i < selectedSize; i++) {
                    MediaBean selectedBean = selected.get(i);
                    MediaBean match = helper.pathIndex.get(selectedBean.path);
                    if (match != null) {
                        match.synSelect(selectedBean);
                    }
                }
            }
            // An existing list object is cleared and refilled rather than replaced.
            if (type == 1) {
                if (helper.imageItems == null) helper.imageItems = new ArrayList<>();
                helper.imageItems.clear();
                helper.imageItems.addAll(helper.mediaItems);
            } else if (type == 2) {
                if (helper.videoItems == null) helper.videoItems = new ArrayList<>();
                helper.videoItems.clear();
                helper.videoItems.addAll(helper.mediaItems);
            } else if (type == 3) {
                if (helper.aiItems == null) helper.aiItems = new ArrayList<>();
                helper.aiItems.clear();
                helper.aiItems.addAll(helper.mediaItems);
                // For the combined page, every media row (date headers skipped) is wrapped for
                // AiAlbumManager, which is refreshed only when at least one row exists, and its
                // scanning flag is cleared; failures here are printed and do not stop the notify
                // step.
                try {
                    AiAlbumManager.getInstance().mediaAiBeans.clear();
                    for (int i = 0; i < helper.aiItems.size(); i++) {
                        MediaItem mediaItem = helper.aiItems.get(i);
                        if (mediaItem.getViewType() == MediaItem.TYPE_MEDIA && mediaItem.getMediaBean() != null) {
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
            // The listener runs on the main thread; the bucket bookkeeping below continues on this
            // worker afterwards.
            helper.mainHandler.post(new ScanNotifier(this));
            if (helper.buckets == null) helper.buckets = new ArrayList<>();
            boolean bucketExists = false;
            for (int i = 0; i < helper.buckets.size(); i++) {
                // Requires currentAlbum and every bucket's album to have an id, since both are
                // dereferenced here.
                if (helper.buckets.get(i).getAlbum().getId().equals(helper.currentAlbum.getId())) {
                    helper.buckets.get(i).setAiItems(helper.aiItems).setImageItems(helper.imageItems).setVideoItems(helper.videoItems);
                    bucketExists = true;
                    break;
                }
            }
            // The first scan of an album adds a bucket; later scans overwrite the existing
            // bucket's lists.
            if (!bucketExists)
                helper.buckets.add(new AlbumBucket().setAlbum(helper.currentAlbum).setAiItems(helper.aiItems).setImageItems(helper.imageItems).setVideoItems(helper.videoItems));
        }

    }
