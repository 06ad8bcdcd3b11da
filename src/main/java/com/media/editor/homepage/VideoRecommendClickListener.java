/*
 * Handles a tap on a recommended video on the discover page. It first reports two timers kept in
 * EditorStats, page stay time and play time, to StatisticsHelper unless isOverSea is true and to
 * the server through BaseHttp.reportStat. Each timer is reset to zero after it is reported. It
 * then logs a clip-creation event and, if the recommendation carries a template id, requests that
 * template's rank list; TemplateLoadCallback then opens the template pager.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.EditorStats;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.TimeFormatUtils;

import java.util.HashMap;

class VideoRecommendClickListener implements View.OnClickListener {
    final DiscoverPage host;
    final VideoListRecommend recommend;

    VideoRecommendClickListener(DiscoverPage discoverPage, VideoListRecommend videoListRecommend) {
        this.host = discoverPage;
        this.recommend = videoListRecommend;
    }

    @Override
    public void onClick(View v) {
        //发现页停留时长
        if (EditorStats.pendingMillisA!=0){
            HashMap<String,String> statistics = new HashMap<>();
            // A start value of zero means no timer is running. Elapsed seconds use integer
            // division; for example a start 95,400 ms ago gives 95.
            long passed = (System.currentTimeMillis() - EditorStats.pendingMillisA)/1000;
            statistics.put("duration",passed+"");
            if(recommend != null){
                statistics.put("id",recommend== null?"":recommend.id+"");
                statistics.put("rc",recommend== null?"":recommend.name+"");
                statistics.put("t", recommend== null?"": TimeFormatUtils.formatDurationShort(recommend.duration)+"");
                // The page-duration server report is sent only when recommend is present, and it
                // recomputes the elapsed seconds instead of reusing passed.
                BaseHttp.reportStat("qhme_discover_page_duration",recommend.id+"", "",((System.currentTimeMillis()-EditorStats.pendingMillisA)/1000)+"",recommend.name,TimeFormatUtils.formatDurationShort(recommend.duration)+"",new DiscoverDurationCallback(VideoRecommendClickListener.this));
            }
            if(!MediaApplication.isOverSea()){
                StatisticsHelper.logEvent(host.activity,"qhme_discover_page_duration", statistics);
            }
            // Reset so that a later tap does not report the same interval again.
            EditorStats.pendingMillisA = 0;
        }
        //播放时
        if(EditorStats.discoverPlayMillis != 0){
            HashMap<String,String> statistics1 = new HashMap<>();
            long passed1 = (System.currentTimeMillis() - EditorStats.discoverPlayMillis)/1000;
            statistics1.put("duration",passed1+"");
            if(recommend != null){
                statistics1.put("id",recommend== null?"":recommend.id+"");
                statistics1.put("rc",recommend== null?"":recommend.name+"");
                statistics1.put("t", recommend== null?"": TimeFormatUtils.formatDurationShort(recommend.duration)+"");
            }
            if(!MediaApplication.isOverSea()){
                StatisticsHelper.logEvent(host.activity,"qhme_discover_play_duration", statistics1);
            }
            // Unlike the page-duration block, this server report is sent even without a
            // recommendation, with empty id, name and duration fields.
            BaseHttp.reportStat("qhme_discover_play_duration",recommend == null?"":recommend.id+"", "", ((System.currentTimeMillis()-EditorStats.discoverPlayMillis)/1000)+"",recommend == null?"":recommend.name,recommend == null?"":TimeFormatUtils.formatDurationShort(recommend.duration)+"",new PlayDurationCallback(VideoRecommendClickListener.this));
            EditorStats.discoverPlayMillis = 0;
        }

        // Inside try, so a null recommend or clickparam only skips this event instead of ending
        // the click handling here.
        try {
        if(!MediaApplication.isOverSea()) {
            HashMap<String, String> stat=new HashMap<>();
            stat.put("videoId",recommend.id+"");
            stat.put("templateId",recommend.clickparam.templateId);
            StatisticsHelper.logEvent(host.activity, "qhme_create_video_clip", stat);

        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The rank list is requested only for a non-null, non-empty template id.
        if(recommend.clickparam!=null&&recommend.clickparam.getTemplateId()!=null&&!recommend.clickparam.getTemplateId().isEmpty())
            BaseHttp.getRankList(recommend.clickparam.getTemplateId(),new TemplateLoadCallback(VideoRecommendClickListener.this));
    }
}
