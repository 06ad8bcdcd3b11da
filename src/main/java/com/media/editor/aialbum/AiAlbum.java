package com.media.editor.aialbum;

import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 AI 分类相册：分类名（如 "人像"）和归入该分类的媒体。
 * An AiAlbum without a title is the blank cell the album grid shows after the real albums.
 */
public class AiAlbum {
    private String title;
    private final List<MediaBean> mediaBeans = new ArrayList<>();

    public AiAlbum() {
    }

    public AiAlbum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<MediaBean> getMediaBeans() {
        return mediaBeans;
    }

    public MediaBean getCover() {
        return mediaBeans.isEmpty() ? null : mediaBeans.get(0);
    }

    public boolean isEmpty() {
        return title == null;
    }
}
