/*
 * Click handler for the help page's feedback button: logs a statistics event, pauses playback and
 * opens the feedback web page.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.widget.WebViewFragment;

class HelpFeedbackClickListener implements View.OnClickListener {
    final HelpFragment helpFragment;

    HelpFeedbackClickListener(HelpFragment fragment){
        helpFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_help_feedback_click");
        helpFragment.pagerAdapter.pause();
        // Tells the fragment's next onResume to replay the current page with playAt instead of a
        // plain resume.
        helpFragment.needRestorePage = true;
        WebViewFragment.openFeedbackWithUploadId(helpFragment.getActivity(), "");
    }
}
