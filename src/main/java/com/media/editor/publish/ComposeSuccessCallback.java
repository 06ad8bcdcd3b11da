/*
 * Done step of the compose chain, run on the UI schedule after the cancel step resolves. It calls
 * releaseRecorderStop on the fragment.
 */
package com.media.editor.publish;

import com.qihoo.qmev3.deferred.Callback2;

class ComposeSuccessCallback extends Callback2
{
    final PublishClickListener3 clickListener;

ComposeSuccessCallback(PublishClickListener3 clickListener)
{
    this.clickListener = clickListener;
}

@Override
public void run(Object arg)
{
    this.onSuccess((Void) arg);
}

public void onSuccess(Void result)
{
    clickListener.publishFragment.releaseRecorderStop();
}
}
