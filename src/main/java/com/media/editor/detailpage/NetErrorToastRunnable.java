/*
 * On the UI thread, shows the check_net string as a short toast for a publish that failed or
 * returned unparseable JSON; the parent callback is only held.
 */
package com.media.editor.detailpage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class NetErrorToastRunnable implements Runnable {
    final CommentPublishCallback parent;

    NetErrorToastRunnable(CommentPublishCallback p) {
        parent = p;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net));
    }
}
