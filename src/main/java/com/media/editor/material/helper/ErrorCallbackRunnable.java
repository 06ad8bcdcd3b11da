package com.media.editor.material.helper;

/**
 * Passes an error code and message to resultListener, if one is set when it runs.
 */
class ErrorCallbackRunnable implements Runnable {

    final AnimHelper owner;
    final int code;
    final String errorMsg;

    ErrorCallbackRunnable(AnimHelper owner, int code, String errorMsg) {
        this.owner = owner;
        this.code = code;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (this.owner.resultListener != null) {
            this.owner.resultListener.onResult(AnimHelper.ResultListener.RE_RESULT.ERROR, null);
        }

    }
}
