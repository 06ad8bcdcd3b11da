/*
 * Shows the parse-failure toast; its owner field is stored but not read.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ParseFailToastRunnable implements Runnable {

    final AnimResponseCallback owner;

    ParseFailToastRunnable(AnimResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_parse_fail));
    }
}
