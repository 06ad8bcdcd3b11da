package com.media.editor.selectResoure.presenter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择页的相册列表：从 MediaStore 按文件夹（bucket）统计图片和视频，第一项是"全部"，
 * 交给 AlbumQueryHelper 解析后回调 onAlbumsLoaded；媒体库变化时重新统计并回调 onAlbumsRefreshed。
 * The album cursor has Album's columns (bucket_id, bucket_display_name, _data = cover, count).
 */
public class SelectPresenter {
    public interface AlbumListCallback {
        void onAlbumsLoaded();

        void onAlbumsRefreshed();
    }

    private static final String STATE_ALBUM_INDEX = "select_presenter_album_index";

    private WeakReference<FragmentActivity> activityRef;
    private AlbumListCallback callback;
    private int selectedAlbumIndex;
    private ContentObserver observer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void attach(FragmentActivity activity, AlbumListCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        if (activity != null && observer == null) {
            observer = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    reload(true);
                }
            };
            try {
                activity.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer);
            } catch (Exception e) {
                CourseLogger.log("dbg02", "SelectPresenter-observer-fail->" + e);
                observer = null;
            }
        }
    }

    public void loadAlbums() {
        reload(false);
    }

    private void reload(final boolean refreshed) {
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        Cursor cursor = queryAlbums(activity);
        AlbumQueryHelper.getInstance().loadAlbums(cursor, new AlbumQueryHelper.OnFinishedListener() {
            @Override
            public void onFinished() {
                if (callback == null) {
                    return;
                }
                if (refreshed) {
                    callback.onAlbumsRefreshed();
                } else {
                    callback.onAlbumsLoaded();
                }
            }
        });
    }

    /** one row per folder with images or videos, newest first, after an "all media" row */
    private Cursor queryAlbums(Context context) {
        String[] columns = {Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COVER, Album.COLUMN_COUNT};
        MatrixCursor result = new MatrixCursor(columns);
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {"bucket_id", "bucket_display_name", MediaStore.MediaColumns.DATA};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        long total = 0;
        String allCover = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String name = cursor.getString(1);
                    String path = cursor.getString(2);
                    total++;
                    if (allCover == null) {
                        allCover = path;
                    }
                    if (id == null) {
                        continue;
                    }
                    Object[] row = buckets.get(id);
                    if (row == null) {
                        buckets.put(id, new Object[]{id, name, path, 1L});
                    } else {
                        row[3] = (Long) row[3] + 1;
                    }
                }
            }
        } catch (Exception e) {
            CourseLogger.log("dbg02", "SelectPresenter-queryAlbums-fail->" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result.addRow(new Object[]{Album.ALBUM_ID_ALL, context.getString(R.string.viewvideo_album_all), allCover, total});
        for (Object[] row : buckets.values()) {
            result.addRow(row);
        }
        return result;
    }

    public int getSelectedAlbumIndex() {
        List<Album> albums = AlbumQueryHelper.getInstance().getAlbums();
        if (albums == null || selectedAlbumIndex < 0 || selectedAlbumIndex >= albums.size()) {
            return 0;
        }
        return selectedAlbumIndex;
    }

    public void saveState(Bundle outState) {
        List<Album> albums = AlbumQueryHelper.getInstance().getAlbums();
        Album current = AlbumQueryHelper.getInstance().getCurrentAlbum();
        int index = albums == null || current == null ? 0 : Math.max(0, albums.indexOf(current));
        outState.putInt(STATE_ALBUM_INDEX, index);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedAlbumIndex = savedInstanceState.getInt(STATE_ALBUM_INDEX, 0);
        }
    }

    public void release() {
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        callback = null;
        activityRef = null;
    }
}
