package com.media.editor.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scanned picture or video as the AI album scan passes it between processes: a MediaBean with
 * the AI class it was sorted into, written to and read from a Parcel.
 */
public class MediaAIBean extends MediaBean implements Parcelable {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<MediaAIBean> CREATOR = (Parcelable.Creator) new MediaAIBeanCreator();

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
        initTimeToDateId();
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
