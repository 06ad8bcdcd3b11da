/*
 * Shows a short parse-failure toast. DecorationResponseHandler posts it to the UI thread when the
 * decoration JSON fails to parse, just before it falls back to the cache.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Task for parse error toast
 */
class ParseErrorToastTask implements Runnable {

    final DecorationResponseHandler handler;

    ParseErrorToastTask(DecorationResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_parse_fail));
    }
}
