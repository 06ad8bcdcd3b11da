package com.media.editor.selectResoure.entity;

import com.media.editor.scan.MediaBean;

/**
 * 相册列表的一项：viewType 1 是日期标题，2 是媒体（图片/视频/草稿）。
 * position 是该项在所在日期组里的列号（0..列数-1），用来给网格加间距。
 * Two items are equal when they have the same view type and the same bean (MediaBean compares paths).
 */
public class MediaItem {
    public static final int TYPE_DATE = 1;
    public static final int TYPE_MEDIA = 2;

    private final int viewType;
    private final MediaBean mediaBean;
    private int position;

    public MediaItem(int viewType, MediaBean mediaBean) {
        this.viewType = viewType;
        this.mediaBean = mediaBean;
    }

    public int getViewType() {
        return viewType;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        if (viewType != other.viewType) return false;
        return mediaBean == null ? other.mediaBean == null : mediaBean.equals(other.mediaBean);
    }

    @Override
    public int hashCode() {
        return 31 * viewType + (mediaBean == null ? 0 : mediaBean.hashCode());
    }
}
