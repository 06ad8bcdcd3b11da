/*
 * HTTP callback used by fetchPlatformStatus. The response body is parsed as a JSON array of
 * TPLoginStatusResponse and handed to the LoginStatusCallback, while an HTTP failure is only
 * logged with its status and message.
 */
package com.media.editor.publish;

import com.media.editor.http.HttpCallback;
import com.media.editor.upload.bo.TPLoginStatusResponse;
import com.media.editor.util.JsonUtils2;

import common.logger.Logger2;

final class PlatformStatusCallback extends HttpCallback
{
    final PublishHelper.LoginStatusCallback callback;

    PlatformStatusCallback(PublishHelper.LoginStatusCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response)
    {
        try
        {
            // If parsing throws, the exception is swallowed and the callback is never invoked, so
            // callers get no result at all.
            TPLoginStatusResponse[] responses = JsonUtils2.fromJson(response, TPLoginStatusResponse[].class);
            if (callback != null)
            {
                callback.onResult(responses);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onFailure(int status, String msg)
    {
        Logger2.info(PublishHelper.TAG, "getPlatformStatus code " + status + " msg " + msg);
    }
}
