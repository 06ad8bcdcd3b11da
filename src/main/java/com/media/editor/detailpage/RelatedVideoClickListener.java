/*
 * Opens a related video in a new detail page. It first closes the current DetailFragment if the
 * adapter is hosted by one. It then builds a DetailFragment for the clicked video's id, url and
 * thumbnail, shows it, and reports a statistics event unless the app runs in overseas mode.
 */
package com.media.editor.detailpage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.VideoListRecommend;

import java.util.HashMap;

class RelatedVideoClickListener implements View.OnClickListener {
    final RelatedVideoAdapter adapter;
    final VideoListRecommend video;

    RelatedVideoClickListener(RelatedVideoAdapter adapter, VideoListRecommend video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The current detail page is closed before the new one is shown; hosts of any other type
        // skip this step.
        if (adapter.fragment != null && adapter.fragment instanceof DetailFragment) {
            ((DetailFragment)adapter.fragment).closeDetail();
        }
        DetailFragment df = new DetailFragment();
        // The numeric id is turned into a string by concatenating it with an empty string.
        df.setVideoData(""+video.id, video.url, video.thumb);
        FragmentNavigator2.showFragment(df, 0, 0, 0, 0);

        if (!MediaApplication.isOverSea()) {
            HashMap<String,String> map = new HashMap<>();
            // vid carries the same string form of the id.
            map.put("vid",""+video.id);
            StatisticsHelper.reportEvent(adapter.context, "qhme_video_detail_recommend", map);
        }
    }
}
