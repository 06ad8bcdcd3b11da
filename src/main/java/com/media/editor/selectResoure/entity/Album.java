package com.media.editor.selectResoure.entity;

import android.database.Cursor;

/**
 * 设备相册（MediaStore 的 bucket）：id、名称、封面路径、数量。
 * Built from one row of the album cursor (columns below); the "all media" album has id {@link #ALBUM_ID_ALL}.
 */
public class Album {
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "_data";
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final String name;
    private final String coverPath;
    private final long count;

    public Album(String id, String name, String coverPath, long count) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.count = count;
    }

    public static Album valueOf(Cursor cursor) {
        int countIndex = cursor.getColumnIndex(COLUMN_COUNT);
        return new Album(
                cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getString(cursor.getColumnIndex(COLUMN_COVER)),
                countIndex >= 0 ? cursor.getLong(countIndex) : 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCount() {
        return count;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album)) return false;
        Album other = (Album) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
