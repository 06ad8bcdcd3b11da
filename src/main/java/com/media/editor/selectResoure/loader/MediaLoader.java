package com.media.editor.selectResoure.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.CourseLogger;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

import java.lang.ref.WeakReference;

/**
 * 查询一个相册里的媒体（MediaStore Files 表），交给 AlbumQueryHelper 在线程池里扫描成列表，
 * 扫描完成后回调 {@link LoadListener#onLoadRequested(int)}（主线程）。
 * type: 1 / 2 / 3 as AlbumQueryHelper.loadMedia uses them (3 = all media, for the AI album).
 */
public class MediaLoader {
    public interface LoadListener {
        void onLoadRequested(int pageIndex);
    }

    private final int type;
    private WeakReference<Context> contextRef;
    private LoadListener listener;

    public MediaLoader(int type) {
        this.type = type;
    }

    public void load(FragmentActivity activity, LoadListener listener) {
        this.contextRef = new WeakReference<Context>(activity);
        this.listener = listener;
    }

    public void loadAlbum(Album album) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null || album == null) {
            return;
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] args;
        if (album.isAll() || album.getId() == null) {
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        } else {
            selection += " AND " + Album.COLUMN_ID + "=?";
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), album.getId()};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            CourseLogger.log("dbg02", "MediaLoader-loadAlbum-query-fail->" + e);
        }
        if (cursor == null) {
            if (listener != null) {
                listener.onLoadRequested(type);
            }
            return;
        }
        AlbumQueryHelper.getInstance().loadMedia(contextRef, type, cursor, new AlbumQueryHelper.OnItemsReadyListener() {
            @Override
            public void onDone(int doneType) {
                if (listener != null) {
                    listener.onLoadRequested(doneType);
                }
            }
        });
    }

    public void release() {
        listener = null;
        contextRef = null;
    }
}
