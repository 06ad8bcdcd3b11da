/*
 * Builds a MediaAIBean from a Parcel, and arrays of them, for Parcelable reading; the untyped
 * Creator methods delegate to typed helpers.
 */
package com.media.editor.scan;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaAIBeanCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    public MediaAIBean fromParcel(Parcel parcel) {
        return new MediaAIBean(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MediaAIBean[] newArrayOf(int size) {
        return new MediaAIBean[size];
    }
}
