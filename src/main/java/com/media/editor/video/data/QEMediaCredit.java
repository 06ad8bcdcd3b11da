/*
 * Resolves a credit clip's path and duration at construction or on setClip. An empty or
 * nonexistent path clears both values, a path ending in lowercase ".png" gets duration 0, and any
 * other file takes its duration from QhMediaInfo.
 */
package com.media.editor.video.data;

import android.text.TextUtils;

import com.qihoo.vue.QhMediaInfo;

import java.io.File;

public class QEMediaCredit {
    private long mDuration;
    private String mPath;

    public QEMediaCredit(String path) {
        mPath = path;
        setClip(mPath);
    }

    public void setClip(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            mPath = null;
            mDuration = 0;
            return;
        }

        QhMediaInfo avInfo = new QhMediaInfo(path);
        if (path.endsWith(".png")) {
            mDuration = 0;
        } else {
            mDuration = avInfo.getDuration();
        }
        mPath = path;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getPath() {
        return mPath;
    }

}
