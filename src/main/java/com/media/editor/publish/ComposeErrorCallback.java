/*
 * Fail step of the compose chain, run on the UI schedule. Whatever error arrives, it only calls
 * releaseRecorderStop, the same as the success step.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;

class ComposeErrorCallback extends Callback2
{
    final PublishClickListener3 clickListener;

ComposeErrorCallback(PublishClickListener3 clickListener)
{
    this.clickListener = clickListener;
}

@Override
public void run(Object arg)
{
    this.onError((Throwable) arg);
}

public void onError(Throwable error)
{
    clickListener.publishFragment.releaseRecorderStop();
}
}
