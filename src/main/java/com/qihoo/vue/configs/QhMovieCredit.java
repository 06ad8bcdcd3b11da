/*
 * Groups stickers together with an optional video clip loaded from a file path. The credit's
 * duration is the clip's play duration, or 0 when there is no clip.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.internal.data.Group;

import java.io.File;

public class QhMovieCredit extends Group<QhSticker> {

    private QhVideo mClip;

    public QhMovieCredit() {}

    public QhMovieCredit(String path) {
        setClip(path);
    }

    public void setClip(String path) {
        if (TextUtils.isEmpty(path)
                || !new File(path).exists()) {
            mClip = null;
            return;
        }
        mClip = new QhVideo(path);
        QhMediaInfo info = new QhMediaInfo(path);
        mClip.setHeight(info.getHeight());
        mClip.setWidth(info.getWidth());
        // Selects the whole file as the clip's range; setRange clamps the end to the last frame.
        mClip.setRange(0, info.getDuration());
    }

    public QhClip getClip() {
        return mClip;
    }

    public long getDuration() {
        if (mClip == null) {
            return 0;
        }
        return mClip.getDuration();
    }
}
