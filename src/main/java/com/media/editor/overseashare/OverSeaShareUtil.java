/*
 * Sends Android ACTION_SEND share intents for a video, an image or a link, either aimed at one
 * target app's package or, in shareToOther, left to whichever app the user picks in the system
 * chooser. Each share method first records its target in the shared currentType field and checks
 * its inputs. It then turns a file path into a MediaStore content Uri, reusing an existing row
 * found by path or inserting a new row when none matches, and starts a chooser. Results go to the
 * optional ShareCallback: onShareSuccess once the chooser has started, or onShareProgress with a
 * numeric code and sometimes a message. Callers reach one process-wide instance through
 * getInstance.
 */
package com.media.editor.overseashare;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.io.File;

public class OverSeaShareUtil {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TAG = "OverSeaShareUtil";
    /**
     * Package names passed to setPackage, which limits the chooser to that one app's activities;
     * WhatsApp and Line are also checked with isPackageInstalled first.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static OverSeaShareUtil instance;

    /**
     * Target of the most recent share call. Every share method sets it first, even before its
     * null-activity check, and every callback from that call passes it back.
     */
    private OverSeaShareTypeEnum currentType;

    /**
     * Creates the instance on the first call. The lock is taken only while instance is still null,
     * and the second null check inside it keeps two threads that both saw null from each building
     * an instance.
     */
    public static OverSeaShareUtil getInstance() {
        if (instance == null) {
            synchronized (OverSeaShareUtil.class) {
                if (instance == null) {
                    instance = new OverSeaShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Shares the video at path with the YouTube app. A null activity returns with no callback, and
     * a null or empty path reports code 17 with no message. A path with no file reports 17 with
     * the file_not_exist2 string. Any exception while building or starting the intent reports 18
     * with its message. No installed-package check is made here.
     */
    public void shareVideoToYoutube(Activity activity, String path, ShareCallback callback) {
        currentType = OverSeaShareTypeEnum.TYPE_YOUTUBE;
        if (activity == null)
            return;

        if (path == null || path.isEmpty()) {
            if (callback != null){
                callback.onShareProgress(currentType, 17);
            }
            return;
        }

        // The file must exist on disk before MediaStore is consulted, so a stale path never
        // reaches the lookup or insert.
        File file = new File(path);
        if (!file.exists()) {
            if (callback != null){
                callback.onShareProgress(currentType, 17, ResourceUtil.getStringSafe(R.string.file_not_exist2));
            }
            return;
        }

        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // An existing MediaStore row for this exact path is reused. The ternary on the next
            // line inserts a new row only when this lookup returns null.
            Uri uri = getVideoUri(activity, new File(path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri==null?insertVideoIntoMediaStore(path):uri);
            shareIntent.setPackage(YOUTUBE_PACKAGE);
            // Success is reported as soon as the chooser starts, not when the user finishes
            // sharing.
            activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
            if (callback != null){
                callback.onShareSuccess(currentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null){
                callback.onShareProgress(currentType, 18, e.getMessage());
            }
        }
    }

    /**
     * 保存视频为MediaStore
     * @param imagePath    视频地址
     */
    public Uri insertVideoIntoMediaStore(String imagePath) {
        ContentValues values = new ContentValues(4);
        // DATE_ADDED is stored in seconds, so a clock reading of 1234567 ms becomes 1234.
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        // DATA holds the raw file path, the same column queryVideoId matches on, so a later lookup
        // of this path finds the new row.
        values.put(MediaStore.Video.VideoColumns.DATA, imagePath);
        // Uses the application context, so it works without an activity, and returns the Uri of
        // the inserted row.
        return MediaApplication.getAppContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 保存图像为MediaStore
     * @param imagePath    图片地址
     */
    private Uri insertImageIntoMediaStore(String imagePath) {
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        // Mirrors the video insert but writes to the Images table. DATA holds the path that
        // queryImageId later matches.
        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        return MediaApplication.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds a content Uri for the file's existing video row, or returns null when queryVideoId
     * reports -1. For an id of 42 the result is EXTERNAL_CONTENT_URI with the segment 42 appended.
     * Callers treat null as the cue to insert a new row.
     */
    public Uri getVideoUri(Activity activity, File mAudioFile) {
        Uri uri;
        int id = queryVideoId(activity, mAudioFile);
        if (id == -1) {
            return null;
        } else {
            uri = Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        return uri;
    }

    /**
     * Image counterpart of getVideoUri: returns the Images table Uri with the row id appended, or
     * null when queryImageId returns -1.
     */
    private Uri getImageUri(Activity activity, File mAudioFile) {
        Uri uri;
        int id = queryImageId(activity, mAudioFile);
        if (id == -1) {
            return null;
        } else {
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        return uri;
    }

    private int queryVideoId(Activity activity, File file) {
        // Only _ID is read below; the other columns are fetched along with it.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        // managedQuery hands the cursor to the activity to manage with its lifecycle. The
        // selection compares DATA exactly with the absolute path, so a path spelled differently
        // for the same file matches no row.
        Cursor cursor= activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DATA+"=?",
                new String[]{file.getAbsolutePath()},
                null);
		// A null cursor is treated the same as no match.
		if (cursor == null) {
			return -1;
		}

		// -1 is the not-found value that getVideoUri tests for.
		int id = -1;
		if (cursor.moveToFirst()) {
			// Every matching row overwrites id, so if rows with ids 5 and then 9 match one path,
			// the result is 9. With no rows moveToFirst fails and -1 is returned.
			do {
				int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				id = cursor.getInt(idIndex);
			} while (cursor.moveToNext());
		}
		return id;
    }

    private int queryImageId(Activity activity, File file) {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        // Same exact-path lookup as queryVideoId, run against the Images table. It returns the
        // last matching row's _ID, or -1 for a null cursor or no match.
        Cursor cursor= activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATA+"=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor == null) {
            return -1;
        }

        int id = -1;
        if (cursor.moveToFirst()) {
            do {
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                id = cursor.getInt(idIndex);
            } while (cursor.moveToNext());
        }
        return id;
    }

    /**
     * Shares a link, image or video with WhatsApp, chosen by shareBean.shareEnum. It returns
     * silently on a null activity and reports 18 when the package is not installed. It reports 17
     * when the bean, its enum, or the needed url or path is missing, or the file does not exist,
     * and 16 with the message when building or starting the intent throws. An enum value other
     * than the three handled here ends the call with no callback.
     */
    public void shareToWhatsapp(Activity activity, OverSeaShareBean shareBean, ShareCallback callback) {
        currentType = OverSeaShareTypeEnum.TYPE_WHATSAPP;
        if (activity == null)
            return;

        // Checked before the bean, so a missing app is reported even when the bean is null.
        if (!isPackageInstalled(WHATSAPP_PACKAGE)) {
            if (callback != null) {
                callback.onShareProgress(currentType, 18);
            }
            return;
        }

        if (shareBean != null && shareBean.shareEnum != null) {
            // The OVERSEA_SHARE_LINE branch sends shareBean.url as plain text and attaches no file
            // Uri.
            if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)) {
                if (shareBean.url == null || shareBean.url.isEmpty()) {
                    if (callback != null) {
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.url);
                    shareIntent.setPackage(WHATSAPP_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE)) {
                if (shareBean.imagePath == null || shareBean.imagePath.isEmpty()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.imagePath);
                if (!file.exists()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    Uri uri = getImageUri(activity, file);
                    // Looks up an existing image row first and inserts one only on a miss, so the
                    // intent carries a content Uri rather than a file path.
                    uri = (uri==null? insertImageIntoMediaStore(shareBean.imagePath):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // The caption goes in EXTRA_TEXT only when it is non-empty; the image itself
                    // goes in EXTRA_STREAM.
                    if (shareBean.contentDescription != null && !shareBean.contentDescription.isEmpty())
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.contentDescription);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(WHATSAPP_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)) {

                // Video input goes through the same two checks as the image branch: non-empty
                // path, then an existing file.
                if (shareBean.videoPath == null || shareBean.videoPath.isEmpty()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.videoPath);
                if (!file.exists()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    Uri uri = getVideoUri(activity, file);
                    uri = (uri==null? insertVideoIntoMediaStore(shareBean.videoPath):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Same caption rule as the image branch, with the stream typed as video.
                    shareIntent.setType("video/*");
                    if (shareBean.contentDescription != null && !shareBean.contentDescription.isEmpty())
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.contentDescription);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(WHATSAPP_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            }
        } else {
            // A null bean or null enum reports 17.
            if (callback != null) {
                callback.onShareProgress(currentType, 17);
            }
        }
    }

    /**
     * Shares a link, image or video with Instagram. Unlike the WhatsApp and Line methods, a null
     * activity reports 16 instead of returning silently, and no installed-package check is made.
     * Failures while building or starting the intent report 18, not 16. Missing input or a missing
     * file still reports 17.
     */
    public void shareToInstagram(Activity activity, OverSeaShareBean shareBean, ShareCallback callback) {
        currentType = OverSeaShareTypeEnum.TYPE_INSTAGRAM;
        if (activity == null) {
            if (callback != null) {
                callback.onShareProgress(currentType, 16);
            }
            return;
        }

        if (shareBean != null && shareBean.shareEnum != null) {
            if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)) {
                if (shareBean.url == null || shareBean.url.isEmpty()) {
                    if (callback != null) {
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.url);
                    shareIntent.setPackage(INSTAGRAM_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 18, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE)) {
                // Only the first entry of imagePathList is shared and the rest are ignored. The
                // list must be non-null with a non-empty first element, or the call reports 17.
                if (shareBean.imagePathList == null || shareBean.imagePathList.size() < 1 || shareBean.imagePathList.get(0) == null || shareBean.imagePathList.get(0).isEmpty()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.imagePathList.get(0));
                if (!file.exists()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    Uri uri = getImageUri(activity, file);
                    uri = (uri==null? insertImageIntoMediaStore(shareBean.imagePathList.get(0)):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(INSTAGRAM_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 18, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)) {

                // Only null is tested here. An empty path still ends in 17, because new File("")
                // does not exist and the check below fails.
                if (shareBean.videoPath == null) {
                    if (callback != null) {
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.videoPath);
                if (!file.exists()) {
                    if (callback != null) {
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    // Reuses an existing video row when one matches, else inserts one, as in the
                    // image branch.
                    Uri uri = getVideoUri(activity, file);
                    uri = (uri==null? insertVideoIntoMediaStore(shareBean.videoPath):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(INSTAGRAM_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 18, e.getMessage());
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onShareProgress(currentType, 17);
            }
        }
    }

    /**
     * Shares with the Line app, following the same flow and codes as shareToWhatsapp: a silent
     * return on a null activity, 18 when the package is absent, 17 for missing input or a missing
     * file, and 16 on exception. The image and video branches send no caption, because
     * contentDescription is never read here.
     */
    public void shareToLine(Activity activity, OverSeaShareBean shareBean, ShareCallback callback) {
        currentType = OverSeaShareTypeEnum.TYPE_LINE;
        if (activity == null)
            return;

        if (!isPackageInstalled(LINE_PACKAGE)) {
            if (callback != null) {
                callback.onShareProgress(currentType, 18);
            }
            return;
        }

        if (shareBean != null && shareBean.shareEnum != null) {
            // Text branch: url goes out as EXTRA_TEXT with no stream.
            if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)) {
                if (shareBean.url == null || shareBean.url.isEmpty()) {
                    if (callback != null) {
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.url);
                    shareIntent.setPackage(LINE_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_IMAGE)) {
                if (shareBean.imagePath == null || shareBean.imagePath.isEmpty()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.imagePath);
                if (!file.exists()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    // Resolves a content Uri for the image, inserting a MediaStore row only when
                    // the path has none.
                    Uri uri = getImageUri(activity, file);
                    uri = (uri==null? insertImageIntoMediaStore(shareBean.imagePath):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(LINE_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            } else if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO)) {

                if (shareBean.videoPath == null || shareBean.videoPath.isEmpty()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                File file = new File(shareBean.videoPath);
                if (!file.exists()) {
                    if (callback != null){
                        callback.onShareProgress(currentType, 17);
                    }
                    return;
                }

                try {
                    // Resolves a content Uri for the video, inserting a MediaStore row only when
                    // the path has none.
                    Uri uri = getVideoUri(activity, file);
                    uri = (uri==null? insertVideoIntoMediaStore(shareBean.videoPath):uri);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(LINE_PACKAGE);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    if (callback != null){
                        callback.onShareSuccess(currentType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onShareProgress(currentType, 16, e.getMessage());
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onShareProgress(currentType, 17);
            }
        }
    }

    /**
     * Asks the PackageManager for the package's info, which throws NameNotFoundException for a
     * package that is not installed. Any exception here is read as not installed. GET_ACTIVITIES
     * also loads the activity list, which the result ignores.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = MediaApplication.getAppContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * No package is pinned: the system chooser lets the user pick the app. Same codes as above.
     */
    public void shareToOther(Activity activity, OverSeaShareBean shareBean, ShareCallback callback) {
        currentType = OverSeaShareTypeEnum.TYPE_OTHER;
        if (activity == null)
            return;
        // A null bean or null enum reports 17 before any intent is built.
        if (shareBean == null || shareBean.shareEnum == null) {
            if (callback != null) {
                callback.onShareProgress(currentType, 17);
            }
            return;
        }
        // One intent is filled in by the branch below and launched once at the end. The other
        // share methods instead build and launch inside each branch.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_LINE)) {
            if (shareBean.url == null || shareBean.url.isEmpty()) {
                if (callback != null) {
                    callback.onShareProgress(currentType, 17);
                }
                return;
            }
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.url);
        } else {
            // Any enum other than OVERSEA_SHARE_LINE and OVERSEA_SHARE_VIDEO takes the image
            // route: path comes from imagePath and the Images table is used.
            boolean video = shareBean.shareEnum.equals(OverSeaShareEnum.OVERSEA_SHARE_VIDEO);
            String path = video ? shareBean.videoPath : shareBean.imagePath;
            // Null, empty and nonexistent paths are folded into one check, and each reports 17.
            if (path == null || path.isEmpty() || !new File(path).exists()) {
                if (callback != null) {
                    callback.onShareProgress(currentType, 17);
                }
                return;
            }
            File file = new File(path);
            Uri uri;
            // Lookup and insert failures are caught here and reported as 16. The method then
            // returns before the chooser starts, so no success callback follows.
            try {
                uri = video ? getVideoUri(activity, file) : getImageUri(activity, file);
                if (uri == null) {
                    uri = video ? insertVideoIntoMediaStore(path) : insertImageIntoMediaStore(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onShareProgress(currentType, 16, e.getMessage());
                }
                return;
            }
            // Type and stream are set only once a Uri is in hand. A non-empty caption is attached
            // for images and videos alike.
            shareIntent.setType(video ? "video/*" : "image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            if (shareBean.contentDescription != null && !shareBean.contentDescription.isEmpty())
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.contentDescription);
        }
        // Launching is shared by all three kinds. A failure to start the chooser reports 16 with
        // its message; otherwise success is reported at once.
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
            if (callback != null) {
                callback.onShareSuccess(currentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onShareProgress(currentType, 16, e.getMessage());
            }
        }
    }
}
