/*
 * Posted when the link-parsing request fails: tells the user to check the link and hides the
 * loading indicator that startParse showed when online.
 */
package com.media.editor.download;

import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ParseFailTask implements Runnable {

    final UrlParseCallback callback;

    ParseFailTask(UrlParseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.parse_link_fail_please_check));
        LoadingHelper.getInstance().dismiss();
    }
}
