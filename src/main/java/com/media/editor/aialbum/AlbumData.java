/*
 * Plain data holder: a list of items, each with a title, a path and an int size, set and read
 * through getters and setters without checks.
 */
package com.media.editor.aialbum;

import java.util.List;

/**
 * 相册数据模型类，包含多个相册条目信息。
 */
public class AlbumData {
    /**
     * Null until setItems is called; the getter returns the same list reference.
     */
    private List<AlbumItem> items;

    public List<AlbumItem> getItems() {
        return items;
    }

    public void setItems(List<AlbumItem> items) {
        this.items = items;
    }

    public static class AlbumItem {
        private String title;
        private String path;
        private int size;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
