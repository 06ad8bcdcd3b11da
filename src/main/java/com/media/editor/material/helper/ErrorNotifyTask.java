/*
 * Runnable that forwards an error code and message to the helper's listener, skipping the call if
 * the listener is null when it runs.
 */
package com.media.editor.material.helper;

/**
 * 将错误信息通知监听者
 */
class ErrorNotifyTask implements Runnable {
    final int errorCode;
    final String errorMessage;
    final EffectHelper helper;

    ErrorNotifyTask(EffectHelper helper, int errorCode, String errorMessage) {
        this.helper = helper;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onResult(errorCode, errorMessage);
        }
    }
}
