/*
 * Click handler for the edit-again button: it logs a click event through the application context
 * and then calls the fragment's reEdit.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

/**
 * 目的：重新编辑按钮点击监听器
 */
class EditAgainClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    EditAgainClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before reEdit runs.
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_edit_again_click");

        fragment.reEdit();
    }
}
