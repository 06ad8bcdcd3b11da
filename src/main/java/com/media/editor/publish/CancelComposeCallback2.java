/*
 * Second step of the compose chain built in PublishClickListener3. It resolves the current Promise
 * when cancelCompose2 returns true and otherwise rejects it with a null error, which leads to
 * ComposeSuccessCallback or ComposeErrorCallback.
 */
package com.media.editor.publish;

import com.media.editor.video.EditorController;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class CancelComposeCallback2 extends Callback2
{
    final PublishClickListener3 clickListener;

CancelComposeCallback2(PublishClickListener3 clickListener)
{
    this.clickListener = clickListener;
}

@Override
public void run(Object arg)
{
    this.cancelCompose((Void) arg);
}

public void cancelCompose(Void result)
{
    if (EditorController.getInstance().cancelCompose2())
    {
        Promise.current().resolve(null);
    }
    else
    {
        Promise.current().reject((Throwable) null);
    }
}
}
