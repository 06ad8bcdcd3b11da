/*
 * Maps each DownloadStatus ordinal to a branch number from 1 to 3 for a switch; unmapped statuses
 * stay 0. Each assignment catches NoSuchFieldError, so a constant missing at runtime leaves its
 * slot at 0.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DownloadStatus;

/**
 * 下载状态到分支序号的映射
 */
class DownloadStatusSwitchMap8 {
    static final int[] downloadStatusMap = new int[DownloadStatus.values().length];

    static {
        try {
            downloadStatusMap[DownloadStatus.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            downloadStatusMap[DownloadStatus.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            downloadStatusMap[DownloadStatus.LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
