/*
 * Click handler that opens a fixed guide web page titled with the fragment_main_edit_old1 string.
 * It then records a statistic when MediaApplication.isOverSea() is false.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.widget.WebViewFragment;

class HomeGuideClickListener implements View.OnClickListener {

    final BaseFragment_MainEdit fragment;

    HomeGuideClickListener(BaseFragment_MainEdit fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = "http://guide.example/kjji/activity/m/newguide.html?_id=14";
        WebViewFragment.openWebPageWithTitle(fragment.getContext(), url,
                ResourceUtil.getString(R.string.fragment_main_edit_old1));
        // The page opens before this check, so it opens whatever the isOverSea() result is; only
        // the statistic depends on it.
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                    "qhme_home_wanfa");
        }
    }
}
