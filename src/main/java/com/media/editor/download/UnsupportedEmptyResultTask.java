/*
 * Posted when the parse response holds an empty list; shows the not-supported toast, skipped when
 * the fragment has no context, as once it is detached.
 */
package com.media.editor.download;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class UnsupportedEmptyResultTask implements Runnable {

    final UrlParseCallback callback;

    UnsupportedEmptyResultTask(UrlParseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.getContext() != null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.not_support_download_video));
        }

    }
}
