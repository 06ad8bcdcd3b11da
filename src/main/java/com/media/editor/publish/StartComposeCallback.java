/*
 * First step of the compose chain, run on the QME_TASK schedule. It does no work itself and only
 * advances the current Promise with null to CancelComposeCallback2.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class StartComposeCallback extends Callback2
{
    final PublishClickListener3 clickListener;

StartComposeCallback(PublishClickListener3 clickListener)
{
    this.clickListener = clickListener;
}

@Override
public void run(Object arg)
{
    this.startCompose((Void) arg);
}

public void startCompose(Void result)
{
    Promise.current().next(null);
}
}
