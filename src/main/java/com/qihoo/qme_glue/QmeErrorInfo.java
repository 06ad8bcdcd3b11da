package com.qihoo.qme_glue;

/** Why a glue task failed: an error code and the underlying error's text. */
public class QmeErrorInfo {

    public static final int ERROR_OPEN_FAILED = 1;
    public static final int ERROR_DECODE_FAILED = 2;
    public static final int ERROR_BAD_ARGUMENT = 3;

    private final int errorCode;
    private final String internalError;

    public QmeErrorInfo(int errorCode, String internalError) {
        this.errorCode = errorCode;
        this.internalError = internalError == null ? "" : internalError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getInternalError() {
        return internalError;
    }

    @Override
    public String toString() {
        return errorCode + ":" + internalError;
    }
}
