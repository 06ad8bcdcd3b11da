/*
 * Builds the gallery lists for a GalleryScanner session with separate MediaStore queries for
 * videos and images, newest first. It first refreshes the scanner's folder-walk lists from the
 * internal storage root, the public DCIM folder and the video folders found there. It then tops up
 * each MediaStore list with the folder-found files that excludeExisting returns. Each finished
 * list is handed to a background thread that sorts it by last-modified time while this thread
 * moves on, and the listener gets one progress call per kept row and one finish call at the end.
 */
package com.media.editor.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.media.editor.Course.CourseLogger;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

class SystemScanRunnable implements Runnable {

    final MediaScanner.GalleryScanner session;

    SystemScanRunnable(MediaScanner.GalleryScanner scanSession) {
        this.session = scanSession;
    }

    @Override
    public void run() {
        Logger2.info("ScanMedia", "系统相册扫描开始 " + System.currentTimeMillis());
        // The result lists are replaced, not cleared, so any reference to an earlier list keeps
        // its old contents.
        session.videoResults = new ArrayList();
        session.imageResults = new ArrayList();
        
        if (session.longVideosOnly) {
            session.videoImageResults = new ArrayList();
        }
        // Cleared before the walks, so excludeExisting later sees only files from this run.
        session.scanner.videoList = new ArrayList();
        session.scanner.imageList = new ArrayList();
        session.scanner.videoDirs = new ArrayList();
        File internalRoot = new File(MediaScanner.storageRoot);
        MediaScanner.scanMediaFolder(session.scanner, internalRoot, true);
        File externalRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        MediaScanner.scanMediaFolder(session.scanner, externalRoot, false);
        if (session.scanner.videoDirs.size() != 0) {
            // Every collected video folder is walked again with the flag false.
            for (File videoDir : session.scanner.videoDirs) {
                MediaScanner.scanMediaFolder(session.scanner, videoDir, false);
            }
        }
        Uri videoUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] videoProjection = {"_data", "_size", "date_modified", "duration", "width", "height"};
        Cursor videoCursor = session.scanner.context.getContentResolver().query(videoUri, videoProjection, "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?", new String[]{"video/mp4", "video/avi", "video/quicktime", "video/webm", "video/x-ms-wmv"}, "date_modified desc");
        Logger2.debug("ScanMedia", "系统视频 查询 耗时 " + (System.currentTimeMillis() - session.startTime));
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                MediaBean media = new MediaBean();
                media.type = MediaBean.TYPE_VIDEO;
                media.path = videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"));
                media.size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow("_size"));
                media.lastModified = videoCursor.getLong(videoCursor.getColumnIndexOrThrow("date_modified"));
                media.duration = videoCursor.getLong(videoCursor.getColumnIndexOrThrow("duration"));
                media.width = videoCursor.getInt(videoCursor.getColumnIndexOrThrow("width"));
                media.height = videoCursor.getInt(videoCursor.getColumnIndexOrThrow("height"));
                // All four checks must pass; a null _data is rejected before endsWith is reached,
                // and only kept rows report progress.
                if (media.duration != 0 && media.size != 0 && media.path != null && !media.path.endsWith(".m3u8")) {
                    session.videoResults.add(media);
                    if (session.listener != null) {
                        session.listener.onProgress();
                    }
                }
            }
            videoCursor.close();
        }
        // Folder-found videos are added only after the MediaStore loop, taking what
        // excludeExisting returns for the current results and the folder list.
        if (session.scanner.videoList.size() != 0) {
            session.videoResults.addAll(MediaScanner.excludeExisting(session.scanner, session.videoResults, session.scanner.videoList));
        }
        // The sort thread is not joined, so it can still be reordering videoResults when
        // onScanFinished fires.
        new Thread(new VideoListSaveRunnable(this)).start();
        Logger2.debug("ScanMedia", "系统视频 总耗时 " + (System.currentTimeMillis() - session.startTime));
        Uri imageUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] imageProjection = {"_data", "_size", "date_modified"};
        Cursor imageCursor = session.scanner.context.getContentResolver().query(imageUri, imageProjection, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified desc");
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                // The size is read first, so small images are skipped before the other columns are
                // read.
                long imageSize = imageCursor.getLong(imageCursor.getColumnIndexOrThrow("_size"));
                // images of 10 KB or less are skipped
                if (imageSize <= 10240) {
                    continue;
                } else {
                    MediaBean media = new MediaBean();
                    media.type = MediaBean.TYPE_IMAGE;
                    media.path = imageCursor.getString(imageCursor.getColumnIndexOrThrow("_data"));
                    media.size = imageSize;
                    media.lastModified = imageCursor.getLong(imageCursor.getColumnIndexOrThrow("date_modified"));
                    session.imageResults.add(media);
                    if (session.listener != null) {
                        session.listener.onProgress();
                    }
                }
            }
            imageCursor.close();
        }
        // Same merge as for videos, this time using the folder-walk image list.
        if (session.scanner.imageList.size() != 0) {
            session.imageResults.addAll(MediaScanner.excludeExisting(session.scanner, session.imageResults, session.scanner.imageList));
        }
        // Like the video sort, this thread is not joined before the finish call.
        new Thread(new ImageListSaveRunnable(this)).start();
        Logger2.debug("ScanMedia", "系统图片 耗时 " + (System.currentTimeMillis() - session.startTime));
        // Which log line is written depends only on whether videoImageResults is non-null.
        if (session.videoImageResults != null) {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1-mVideoImageList.size()->" + session.videoImageResults.size() + "-mVideoList.size()->" + session.videoResults.size() + "-mImageList.size()->" + session.imageResults.size());
        } else {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1->-mVideoList.size()->" + session.videoResults.size() + "-mImageList.size()->" + session.imageResults.size());
        }
        // onScanFinished comes before the enabled, finished and state updates, so the listener
        // sees their old values.
        if (session.listener != null) {
            session.listener.onScanFinished();
        }
        session.enabled = true;
        session.finished = true;
        session.state = MediaScanner.ScanGroup.STATE_DONE;
    }
}
