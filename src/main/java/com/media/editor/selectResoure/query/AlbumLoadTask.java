/*
 * Reads every cursor row into an Album on a pool thread, stores the list on the helper, then posts
 * a notifier so the listener is called on the main thread.
 */
package com.media.editor.selectResoure.query;

import android.database.Cursor;

import com.media.editor.selectResoure.entity.Album;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask implements Runnable {
        final Cursor cursor;
        final AlbumQueryHelper.OnFinishedListener listener;
        final AlbumQueryHelper helper;
        
        
        AlbumLoadTask(AlbumQueryHelper helper, Cursor cursor, AlbumQueryHelper.OnFinishedListener listener) {
            super();
            this.helper = helper;
            this.cursor = cursor;
            this.listener = listener;
        }

    @Override
        public void run() {
            List<Album> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                Album album = Album.valueOf(cursor);
                result.add(album);
            }
            cursor.close();
            // The list is assigned before the post below, so the listener on the main thread can
            // already read it through getAlbums.
            helper.albums = result;
            this.helper.mainHandler.post(new AlbumLoadNotifier(this));
        }

    }
