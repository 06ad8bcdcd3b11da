/*
 * On tap, records a statistics event unless the app runs in overseas mode. It then asks
 * HomepageDialogHelper to show its dialog with the guide dialog's context, and closes the guide
 * through onCloseClicked.
 */
package com.media.editor.dialog;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.helper.HomepageDialogHelper;

import java.util.HashMap;

class GainScoreGuideClickListener implements View.OnClickListener {

    final VoiceInsufficientDialog guideDialog;

    GainScoreGuideClickListener(VoiceInsufficientDialog guideDialog) {
        this.guideDialog = guideDialog;
    }

    @Override
    public void onClick(View view) {
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            StatisticsHelper.recordEvent(MediaApplication.getAppContext(), "qhme_gain_score_guide_click");
        }

        // The context is taken before onCloseClicked, while the guide dialog is still attached.
        HomepageDialogHelper.getInstance().showDialog(guideDialog.getContext());
        guideDialog.onCloseClicked();
    }
}
