/*
 * Builds the gallery lists for an InternalScanner session from one MediaStore Files query that
 * covers both videos and images, newest first. Before the query it resets the scanner's folder
 * lists and walks the internal storage root, the public DCIM folder and any video folders those
 * walks collect. Each row is classified by file extension, filtered, and appended to videoResults
 * or imageResults, and also to videoImageResults in longVideosOnly mode. A progress call follows
 * each row that passes the early filters, and onScanFinished fires at the end, followed by the
 * session flags.
 */
package com.media.editor.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.media.editor.Course.CourseLogger;
import com.qihoo.vue.QhMediaInfo;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

class MediaStoreScanRunnable implements Runnable {

    final MediaScanner.InternalScanner session;

    MediaStoreScanRunnable(MediaScanner.InternalScanner scanSession) {
        this.session = scanSession;
    }

    @Override
    public void run() {
        Logger2.info("ScanMedia", "系统相册扫描开始 " + System.currentTimeMillis());
        // Fresh lists are made on each run, so a repeated run does not append to an earlier
        // result.
        session.videoResults = new ArrayList();
        session.imageResults = new ArrayList();
        
        // videoImageResults is created only in longVideosOnly mode; the code below adds to it only
        // when that mode is on and the list is non-null.
        if (session.longVideosOnly) {
            session.videoImageResults = new ArrayList();
        }
        // The scanner's folder-walk lists are cleared before the walks below refill them.
        session.scanner.videoList = new ArrayList();
        session.scanner.imageList = new ArrayList();
        session.scanner.videoDirs = new ArrayList();
        File internalRoot = new File(MediaScanner.storageRoot);
        MediaScanner.scanMediaFolder(session.scanner, internalRoot, true);
        File externalRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        MediaScanner.scanMediaFolder(session.scanner, externalRoot, false);
        if (session.scanner.videoDirs.size() != 0) {
            // Each video folder gathered by the two root walks is walked once more, with the flag
            // false.
            for (File videoDir : session.scanner.videoDirs) {
                MediaScanner.scanMediaFolder(session.scanner, videoDir, false);
            }
        }
        Uri mediaUri = android.provider.MediaStore.Files.getContentUri("external");
        String[] fileProjection = {"_data", "_size", "date_modified", "duration", "width", "height"};
        // The projection also holds duration, width and height, which the video branch reads;
        // getColumnIndexOrThrow throws on a missing column.
        Cursor fileCursor = session.scanner.context.getContentResolver().query(mediaUri, fileProjection, "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?", new String[]{"video/mp4", "video/avi", "video/quicktime", "video/webm", "video/x-ms-wmv", "image/jpeg", "image/png", "image/jpg"}, "date_modified desc");
        Logger2.debug("ScanMedia", "系统视频 查询 耗时 " + (System.currentTimeMillis() - session.startTime));
        if (fileCursor != null) {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back2-c.getCount()->" + fileCursor.getCount());
            try {
            while (fileCursor.moveToNext()) {
                String path = fileCursor.getString(fileCursor.getColumnIndexOrThrow("_data"));
                // the file extension decides between image and video
                String lowerPath = path.toLowerCase(Locale.ROOT);
                // For example photo.JPG lower-cases to photo.jpg and is taken as an image, while a
                // file with any other extension falls to the video branch, whatever its MIME type.
                if (lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg")) {
                    long imageSize = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("_size"));
                    // An image of exactly 10240 bytes is skipped and one of 10241 bytes is kept;
                    // rows skipped with continue report no progress.
                    if (imageSize <= 10240) {
                        continue;
                    } else {
                        MediaBean media = new MediaBean();
                        media.type = MediaBean.TYPE_IMAGE;
                        media.path = fileCursor.getString(fileCursor.getColumnIndexOrThrow("_data"));
                        media.size = imageSize;
                        media.lastModified = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("date_modified"));
                        session.imageResults.add(media);
                        // In longVideosOnly mode images also go into the combined list, with no
                        // duration test.
                        if (session.longVideosOnly && session.videoImageResults != null) {
                            session.videoImageResults.add(media);
                        }
                    }
                } else {
                    MediaBean media = new MediaBean();
                    media.type = MediaBean.TYPE_VIDEO;
                    media.path = fileCursor.getString(fileCursor.getColumnIndexOrThrow("_data"));
                    // The .m3u8 test runs on the original path, so unlike the image test it is
                    // case-sensitive.
                    if (media.path.endsWith(".m3u8")) {
                        continue;
                    } else {
                        media.size = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("_size"));
                        // A zero size, and then a zero MediaStore duration, each drop the row
                        // without a progress call.
                        if (media.size == 0) {
                            continue;
                        } else {
                            media.lastModified = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("date_modified"));
                            media.duration = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("duration"));
                            if (media.duration == 0) {
                                continue;
                            } else {
                                media.width = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("width"));
                                media.height = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("height"));
                                if (session.longVideosOnly) {
                                    // In longVideosOnly mode the MediaStore duration is replaced
                                    // by one read from the file, and only that value meets the
                                    // 3000 cutoff. For example, a row that lists 5000 but measures
                                    // 2000 is dropped, yet it still reports progress below.
                                    media.duration = new QhMediaInfo(media.path).getDuration();
                                    if (media.duration > 3000) {
                                        session.videoResults.add(media);
                                        if (session.videoImageResults != null) {
                                            session.videoImageResults.add(media);
                                        }
                                    }
                                } else {
                                    session.videoResults.add(media);
                                }
                            }
                        }
                    }
                }
                // Reached by every row that continue did not skip, including short videos rejected
                // in longVideosOnly mode.
                if (session.listener != null) {
                    session.listener.onProgress();
                }
            }
            } finally {
            // The finally block closes the cursor even if a column lookup throws.
            fileCursor.close();
            }
        }
        if (session.videoImageResults != null) {
            CourseLogger.log("dev02", "Fragment_SelectItems-onFinish-out-back2-mVideoImageList.size()->" + session.videoImageResults.size() + "-mVideoList.size()->" + session.videoResults.size() + "-mImageList.size()->" + session.imageResults.size());
        }
        Logger2.debug("ScanMedia", "系统视频 总耗时 " + (System.currentTimeMillis() - session.startTime));
        Logger2.debug("ScanMedia", "系统图片 耗时 " + (System.currentTimeMillis() - session.startTime));
        // The listener is told before enabled, finished and state are set, so it sees their old
        // values during the callback.
        if (session.listener != null) {
            session.listener.onScanFinished();
        }
        session.enabled = true;
        session.finished = true;
        session.state = MediaScanner.ScanGroup.STATE_DONE;
    }
}
