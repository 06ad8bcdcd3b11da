/*
 * Builds the gallery lists for an ExternalScanner session. It runs separate newest-first
 * MediaStore queries for videos and images and tops them up from the scanner's folder walks, but
 * it drops any path that FileUtil.isExcluded reports. In longVideosOnly mode a video must also
 * have a MediaStore duration above 3000. After each list is merged, a background thread sorts it
 * by last-modified time and the same list is appended to videoImageResults, so that list holds the
 * videos first and then the images. The listener gets a progress call per kept row and a finish
 * call at the end.
 */
package com.media.editor.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.util.FileUtil;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

class SystemScanWithFilterRunnable implements Runnable {

    final MediaScanner.ExternalScanner session;

    SystemScanWithFilterRunnable(MediaScanner.ExternalScanner scanSession) {
        this.session = scanSession;
    }

    @Override
    public void run() {
        Logger2.info("ScanMedia", "系统相册扫描开始 " + System.currentTimeMillis());
        // Lists are replaced with new ones on each run; videoImageResults is created only in
        // longVideosOnly mode.
        session.videoResults = new ArrayList();
        session.imageResults = new ArrayList();
        
        if (session.longVideosOnly) {
            session.videoImageResults = new ArrayList();
        }
        // The folder-walk lists are emptied so the merges below see only this run's files.
        session.scanner.videoList = new ArrayList();
        session.scanner.imageList = new ArrayList();
        session.scanner.videoDirs = new ArrayList();
        File internalRoot = new File(MediaScanner.storageRoot);
        MediaScanner.scanMediaFolder(session.scanner, internalRoot, true);
        File externalRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        MediaScanner.scanMediaFolder(session.scanner, externalRoot, false);
        if (session.scanner.videoDirs.size() != 0) {
            // Each video folder found by the two root walks is walked again with the flag false.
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
                // As in the unfiltered scan, rows with a null _data value are skipped.
                if (media.path != null && media.duration != 0 && media.size != 0 && !media.path.endsWith(".m3u8") && !FileUtil.isExcluded(new File(media.path))) {
                    // The 3000 cutoff uses the MediaStore duration as read, not one measured from
                    // the file; for example, a row listing 2500 is dropped.
                    if (session.longVideosOnly) {
                        if (media.duration > 3000) {
                            session.videoResults.add(media);
                        }
                    } else {
                        session.videoResults.add(media);
                    }
                    // Progress is reported for every row that passed the first filter, even one
                    // that the duration cutoff then drops.
                    if (session.listener != null) {
                        session.listener.onProgress();
                    }
                }
            }
            videoCursor.close();
        }
        if (session.scanner.videoList.size() != 0) {
            // Folder-found videos join after the MediaStore loop, taking what excludeExisting
            // returns for the current results; here those items do not pass through isExcluded.
            session.videoResults.addAll(MediaScanner.excludeExisting(session.scanner, session.videoResults, session.scanner.videoList));
        }
        CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1-videoFileList.size()->" + session.scanner.videoList.size());
        // The sort thread is not joined, so it works on videoResults while this thread continues.
        new Thread(new VideoListSaveTask(this)).start();
        // Videos are copied into the combined list before any image is read, which puts all videos
        // ahead of the images.
        session.videoImageResults.addAll(session.videoResults);
        Logger2.debug("ScanMedia", "系统视频 总耗时 " + (System.currentTimeMillis() - session.startTime));
        Uri imageUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] imageProjection = {"_data", "_size", "date_modified"};
        Cursor imageCursor = session.scanner.context.getContentResolver().query(imageUri, imageProjection, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified desc");
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                // The size is checked first, so exclusion is tested only for images larger than
                // 10240 bytes.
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
                    // Excluded images are dropped silently and report no progress.
                    if (!FileUtil.isExcluded(new File(media.path))) {
                        session.imageResults.add(media);
                        if (session.listener != null) {
                            session.listener.onProgress();
                        }
                    }
                }
            }
            imageCursor.close();
        }
        CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1-imageFileList.size()->" + session.scanner.imageList.size());
        // Folder-walk images are merged the same way as the videos.
        if (session.scanner.imageList.size() != 0) {
            session.imageResults.addAll(MediaScanner.excludeExisting(session.scanner, session.imageResults, session.scanner.imageList));
        }
        // This sort thread is also not joined before the finish call.
        new Thread(new ImageListSaveTask(this)).start();
        session.videoImageResults.addAll(session.imageResults);
        Logger2.debug("ScanMedia", "系统图片 耗时 " + (System.currentTimeMillis() - session.startTime));
        if (session.videoImageResults != null) {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1-mVideoImageList.size()->" + session.videoImageResults.size() + "-mVideoList.size()->" + session.videoResults.size() + "-mImageList.size()->" + session.imageResults.size());
        } else {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back1->-mVideoList.size()->" + session.videoResults.size() + "-mImageList.size()->" + session.imageResults.size());
        }
        // onScanFinished comes before the enabled, finished and state updates, so the listener
        // still sees their old values.
        if (session.listener != null) {
            session.listener.onScanFinished();
        }
        session.enabled = true;
        session.finished = true;
        session.state = MediaScanner.ScanGroup.STATE_DONE;
    }
}
