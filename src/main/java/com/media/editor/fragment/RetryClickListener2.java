/*
 * Shows a confirm dialog asking whether to give up the current cover, with GiveUpClickListener on
 * the positive button and CancelClickListener on the negative. Taps within 1000 ms of the last
 * accepted one are dropped, and nothing happens once the fragment has no activity.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;

class RetryClickListener2 implements View.OnClickListener {

	final CoverFragment owner;

    RetryClickListener2(CoverFragment fragment)
    {

        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (System.currentTimeMillis() - owner.lastRetryClickTime < 1000)
            return;
        owner.lastRetryClickTime = System.currentTimeMillis();
        if (owner.getActivity() == null)
            return;
        // Built once and kept on the fragment, so later taps show the same dialog again.
        if (owner.retryDialog == null)
            owner.retryDialog = (new ConfirmDialog2(owner.getActivity())).setMessage(ResourceUtil.getString(R.string.whether_give_up_cover_and_retry)).setPositiveButton(new GiveUpClickListener(this), ResourceUtil.getString(R.string.give_up), "").setNegativeButton(new CancelClickListener(this), ResourceUtil.getString(R.string.cancel), "");
        owner.retryDialog.show();
    }

}
