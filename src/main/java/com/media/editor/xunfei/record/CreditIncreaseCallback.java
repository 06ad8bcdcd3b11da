/*
 * Handles the result of a credit deduction. On success it posts a ConsumedToastTask carrying the
 * returned score to the UI thread; on failure it only writes a debug log of the error message
 * under the ref's tag.
 */
package com.media.editor.xunfei.record;

import com.media.editor.homepage.bean.CreditIncreaseBean;
import com.media.editor.material.callback.CreditCallback;

import common.ThreadUtils2;
import common.logger.Logger2;

class CreditIncreaseCallback implements CreditCallback {
    final SubtitleHelperRef ref;

    CreditIncreaseCallback(SubtitleHelperRef ref) {
        this.ref = ref;
    }

    @Override
    public void onCreditIncreaseSuccess(CreditIncreaseBean data) {
        // The toast is skipped when the fragment is null or has no activity or context.
        if (ref.fragment != null
                && ref.fragment.getActivity() != null
                && ref.fragment.getContext() != null) {
            int score = data.getScore();
            ThreadUtils2.runOnUiThread(new ConsumedToastTask(this, score));
        }
    }

    @Override
    public void onCreditIncreaseFailure(int errCode, String errMsg) {
        Logger2.d(ref.tag, errMsg + " 实时转写积分扣除失败");
    }
}
