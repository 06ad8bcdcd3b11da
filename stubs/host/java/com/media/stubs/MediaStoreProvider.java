package com.media.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Host stand-in (test class path only): the device's media provider (authority "media") that the picker queries
 * through MediaStore.Files "external" (and the images, video and audio tables, each with its own kind). Its rows are the pictures, videos and sounds found on the shared external
 * storage, and in the public folders, their facts read from the files (MediaFacts; tags are not read). It answers the columns asked for, keeps only the media types named
 * in the selection arguments and, when the selection names bucket_id, the folder given last; an item uri
 * (…/media/&lt;id&gt;) or "_data=?" answers its one file. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] ALL_COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.Files.FileColumns.MEDIA_TYPE, "bucket_id", "bucket_display_name",
            MediaStore.MediaColumns.ORIENTATION};

    private static final String[] PUBLIC_FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? ALL_COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> types = new ArrayList<>();
        String bucket = null;
        // "_data=?" (a file's row, e.g. for sharing it): that row.
        String data = selection != null && selection.replace(" ", "").equals(MediaStore.MediaColumns.DATA + "=?")
                && selectionArgs != null && selectionArgs.length == 1 ? selectionArgs[0] : null;
        if (data != null) {
            selectionArgs = null;
        } else if (selectionArgs != null) {
            types.addAll(Arrays.asList(selectionArgs));
            if (selection != null && selection.contains("bucket_id") && selectionArgs.length > 0) {
                bucket = selectionArgs[selectionArgs.length - 1];
            }
        }
        // Robolectric keeps the storage root and the public folders apart: both are shared storage.
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (String folder : PUBLIC_FOLDERS) {
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            if (!dir.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                collect(dir, files);
            }
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A row's id is its file's (from the path), so an item uri (…/media/<id>, as other apps share) names one file.
        String last = uri.getLastPathSegment();
        Long item = last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
        // The table the uri names (…/images/media, …/video/media, …/audio/media) answers its own rows; "file" answers all.
        List<String> path = uri.getPathSegments();
        int table = path.contains("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : path.contains("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : path.contains("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : -1;
        for (File file : files) {
            MediaFacts facts = MediaFacts.probe(file.getAbsolutePath());
            int mediaType;
            if (facts.type == MediaFacts.TYPE_PICTURE) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            } else if (facts.type == MediaFacts.TYPE_VIDEO) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            } else if (facts.type == MediaFacts.TYPE_AUDIO) {
                mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            } else {
                continue;
            }
            String folder = file.getParentFile().getAbsolutePath();
            String bucketId = String.valueOf(folder.toLowerCase(Locale.US).hashCode());
            if (table != -1 && mediaType != table || selectionArgs != null && !types.contains(String.valueOf(mediaType))) {
                continue;
            }
            if (bucket != null && !bucket.equals(bucketId)) {
                continue;
            }
            long id = file.getAbsolutePath().hashCode() & 0x7fffffffL;
            if (item != null && item != id || data != null && !data.equals(file.getAbsolutePath())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], id, file, facts, mediaType, bucketId);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, long id, File file, MediaFacts facts, int mediaType, String bucketId) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                return id;
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.MIME_TYPE:
                return facts.mimeType;
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            case MediaStore.MediaColumns.DATE_MODIFIED:
            case MediaStore.MediaColumns.DATE_ADDED:
                return file.lastModified() / 1000;
            case MediaStore.MediaColumns.DURATION:
                return facts.duration;
            case MediaStore.MediaColumns.WIDTH:
                return facts.width;
            case MediaStore.MediaColumns.HEIGHT:
                return facts.height;
            case MediaStore.MediaColumns.ORIENTATION:
                return facts.rotate;
            case MediaStore.Files.FileColumns.MEDIA_TYPE:
                return mediaType;
            case "bucket_id":
                return bucketId;
            case "bucket_display_name":
                return file.getParentFile().getName();
            // As the media scanner names a file without tags: its name less the extension, no artist.
            case MediaStore.MediaColumns.TITLE:
                return file.getName().replaceFirst("\\.[^.]*$", "");
            case MediaStore.Audio.AudioColumns.ARTIST:
                return MediaStore.UNKNOWN_STRING;
            default:
                return null;
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.length() > 0) {
                out.add(f);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
