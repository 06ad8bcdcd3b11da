package com.media.editor.upload.listener;

/**
 * Result of a cover picture upload (VideoTypeLoader.uploadPic): the picture's URL on the server.
 */
public abstract class UploadPicListener {

    public abstract void onSuccess(String picUrl);

    public abstract void onError(int code, String message);
}
