/*
 * Parcelable.Creator that rebuilds a VideoListRecommend through its Parcel constructor and
 * allocates typed VideoListRecommend arrays. The untyped interface methods delegate to the typed
 * helpers.
 */
package com.media.editor.homepage;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoRecommendCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel parcel) {
        return newRecommend(parcel);
    }

    public VideoListRecommend newRecommend(Parcel parcel) {
        return new VideoListRecommend(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newRecommendArray(i);
    }

    public VideoListRecommend[] newRecommendArray(int i) {
        return new VideoListRecommend[i];
    }
}
