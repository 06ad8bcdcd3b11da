package com.media.editor.material.callback;

import com.media.editor.material.bean.DecorationBean;

import java.util.List;

/**
 * The decoration list, or why it could not be loaded.
 */
public interface DecorationLoadCallback {

    void onSuccess(List<DecorationBean> list);

    void onFailure(int errorCode, String errorMsg);
}
