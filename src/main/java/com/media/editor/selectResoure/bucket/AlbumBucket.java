package com.media.editor.selectResoure.bucket;

import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;

import java.util.List;

/**
 * 一个相册已扫描出的三组列表（AI 相册、图片、视频）的缓存，切回该相册时直接恢复。
 */
public class AlbumBucket {
    private Album album;
    private List<MediaItem> aiItems;
    private List<MediaItem> imageItems;
    private List<MediaItem> videoItems;

    public Album getAlbum() {
        return album;
    }

    public AlbumBucket setAlbum(Album album) {
        this.album = album;
        return this;
    }

    public List<MediaItem> getAiItems() {
        return aiItems;
    }

    public AlbumBucket setAiItems(List<MediaItem> aiItems) {
        this.aiItems = aiItems;
        return this;
    }

    public List<MediaItem> getImageItems() {
        return imageItems;
    }

    public AlbumBucket setImageItems(List<MediaItem> imageItems) {
        this.imageItems = imageItems;
        return this;
    }

    public List<MediaItem> getVideoItems() {
        return videoItems;
    }

    public AlbumBucket setVideoItems(List<MediaItem> videoItems) {
        this.videoItems = videoItems;
        return this;
    }
}
