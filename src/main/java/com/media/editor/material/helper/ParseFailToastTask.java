/*
 * Runnable that shows a short toast with the parse-failure string; it is posted to the UI thread
 * when the effect list body cannot be parsed.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 数据错误 解析失败
 */
class ParseFailToastTask implements Runnable {
    final EffectListCallback owner;

    ParseFailToastTask(EffectListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_parse_fail));
    }
}
