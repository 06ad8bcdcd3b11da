package com.media.editor.material.listener;

import com.media.editor.material.bean.FilmTitleBean;

import java.util.List;

/**
 * The film-title (packaging) list: loading, loaded (optionally with the current choice selected), failed,
 * or unreachable.
 */
public interface FilmTitleListener {

    /** The list request is about to start: show the loading state. */
    void showLoading();

    void onListLoaded(List<FilmTitleBean> list);

    void onListLoadedWithSelection(List<FilmTitleBean> list);

    void onLoadFailed(int code, String msg);

    void onNetworkError();
}
