/*
 * Checked exception carrying an integer error code; QhThumbnail passes one to onError with the
 * native getThumbnail result.
 */
package com.qihoo.ffmpegcmd;

public class QhException extends Exception {
    private int mErrorCode;
    public QhException(int errorCode){
        super();
        mErrorCode = errorCode;

    }
    public QhException(int errorCode,String detailMessage){
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public int getErrorCode(){
        return mErrorCode;
    }

}
