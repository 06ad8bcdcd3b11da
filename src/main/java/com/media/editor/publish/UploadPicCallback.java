/*
 * Adapts the upload listener used by uploadCover to PublishHelper.UploadCallback. On success it
 * passes the reported path, and on failure the code and message, each logged at error level first.
 * A null callback means only the log line is written.
 */
package com.media.editor.publish;

import com.media.editor.upload.listener.UploadPicListener;

import common.logger.Logger2;

final class UploadPicCallback extends UploadPicListener
{
    final PublishHelper.UploadCallback callback;

    UploadPicCallback(PublishHelper.UploadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String picPath)
    {
        Logger2.error(PublishHelper.TAG, "uploadPic success " + picPath);
        if (callback != null)
        {
            callback.onSuccess(picPath);
        }
    }

    @Override
    public void onError(int err, String msg)
    {
        Logger2.error(PublishHelper.TAG, "uploadPic err " + msg);
        if (callback != null)
        {
            callback.onError(err, msg);
        }
    }
}
