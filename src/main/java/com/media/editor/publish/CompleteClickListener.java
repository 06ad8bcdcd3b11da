/*
 * Click handler for the completion button: it logs a statistics event, then asks the fragment to
 * leave the page.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

/**
 * 目的：完成按钮点击监听器
 */
class CompleteClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    CompleteClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event uses the application context, so it does not need the fragment to still be
        // attached.
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_complete_click");
        fragment.goBack();
    }
}
