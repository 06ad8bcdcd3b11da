package com.qihoo.livecloud.upload.utils;

/** Why an upload failed: the code (HTTP status, or a negative SDK code such as -105 "no file") and text. */
public class UploadError {
    private final int errCode;
    private final String errMsg;

    public UploadError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg == null ? "" : errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "UploadError{" + errCode + ", " + errMsg + "}";
    }
}
