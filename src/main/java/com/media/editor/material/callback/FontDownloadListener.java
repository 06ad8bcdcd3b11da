package com.media.editor.material.callback;

import com.media.editor.material.bean.TypefaceBean;

import java.util.List;

/**
 * Result of loading the font list (from the server, or the cached copy when the server fails).
 */
public interface FontDownloadListener {

    void onSuccess(List<TypefaceBean> typefaces);

    void onError(int errorCode, String message);
}
