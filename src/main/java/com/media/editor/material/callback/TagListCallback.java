package com.media.editor.material.callback;

import com.media.editor.material.bean.MediaTagBean;

import java.util.List;

/**
 * The media tags, or why they could not be loaded.
 */
public interface TagListCallback {

    void onSuccess(List<MediaTagBean> tags);

    void onFailure(int code, String msg);
}
