/*
 * Click handler that records a feedback statistic when MediaApplication.isOverSea() is false, then
 * opens the feedback web page for the fragment's activity with upload id "7".
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.widget.WebViewFragment;

class FeedbackClickListener implements View.OnClickListener {

    final MainTemplateRVFragment fragment;

    FeedbackClickListener(MainTemplateRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The statistics call is wrapped so that an exception thrown there is printed and the
        // feedback page still opens.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                        "qhme_template_to_feedback");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebViewFragment.openFeedbackWithUploadId(fragment.getActivity(), "7");
    }
}
