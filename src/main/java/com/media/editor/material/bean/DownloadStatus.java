/*
 * Four download states of a material item; BaseMaterialBean treats null as NONE.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

public enum DownloadStatus implements Serializable {
    NONE, DOWNLOADING, LOADED, NOT_NEED //未下载，正在下载，已下载,不需要下载
}
