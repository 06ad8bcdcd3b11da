/*
 * Click listener with an empty body, set on the seek bar panel so that taps on it are consumed.
 */
package com.media.editor.material;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CutToSeekbarHelper helper;

    EmptyClickListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        //消费掉点击事件
    }
}
