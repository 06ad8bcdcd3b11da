package com.media.editor.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scanned picture or video as the AI album scan passes it between processes: the facts of its
 * MediaBean plus the AI class it was sorted into.
 */
public class MediaAIBean implements Parcelable {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<MediaAIBean> CREATOR = (Parcelable.Creator) new MediaAIBeanCreator();

    public int type;
    public String path;
    public String thumbPath;
    public String mimeType;
    public long duration;
    public long size;
    public long lastModified;
    public int width;
    public int height;
    public String AIType;

    public MediaAIBean(MediaBean bean) {
        type = bean.type;
        path = bean.path;
        thumbPath = bean.thumbPath;
        mimeType = bean.mimeType;
        duration = bean.duration;
        size = bean.size;
        lastModified = bean.lastModified;
        width = bean.width;
        height = bean.height;
        AIType = bean.AIType;
    }

    MediaAIBean(Parcel in) {
        type = in.readInt();
        path = in.readString();
        thumbPath = in.readString();
        mimeType = in.readString();
        duration = in.readLong();
        size = in.readLong();
        lastModified = in.readLong();
        width = in.readInt();
        height = in.readInt();
        AIType = in.readString();
    }

    /** The picker's bean for this item. */
    public MediaBean toMediaBean() {
        MediaBean bean = new MediaBean();
        bean.type = type;
        bean.path = path;
        bean.thumbPath = thumbPath;
        bean.mimeType = mimeType;
        bean.duration = duration;
        bean.size = size;
        bean.lastModified = lastModified;
        bean.width = width;
        bean.height = height;
        bean.AIType = AIType;
        bean.initTimeToDateId();
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(AIType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
