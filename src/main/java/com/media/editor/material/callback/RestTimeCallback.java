package com.media.editor.material.callback;

import com.media.editor.homepage.bean.XFRestTimeBean;

/**
 * The speech-recognition time the user has left, or why it could not be read.
 */
public interface RestTimeCallback {

    void onSuccess(XFRestTimeBean restTime);

    void onError(int errorCode, String msg);
}
