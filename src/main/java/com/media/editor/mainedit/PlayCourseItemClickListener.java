package com.media.editor.mainedit;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.material.adpter.PlayCourseAdapter;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.helper.PlayCourseLoader;

import java.util.HashMap;
import java.util.List;

/**
 * A course of the creation page's strip: the vertical course player opens on the tapped course,
 * with the strip's other courses to swipe through.
 */
class PlayCourseItemClickListener implements PlayCourseAdapter.OnCourseClickListener {

    final MainEditFragment fragment;
    final List<PlayCourseBean.ListBean> courses;

    PlayCourseItemClickListener(MainEditFragment fragment, List<PlayCourseBean.ListBean> courses) {
        this.fragment = fragment;
        this.courses = courses;
    }

    @Override
    public void onCourseClick(int position) {
        if (!(fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        List<VideoListRecommend> list = fragment.recommendList;
        if (list == null || list.isEmpty()) {
            list = PlayCourseLoader.toRecommendList(courses);
        }
        if (position < 0 || position >= list.size()) {
            return;
        }
        int[] viewSize = new int[]{list.get(position).width, list.get(position).height};
        ((MainActivity) fragment.getActivity()).openVerticalVideo(fragment, list, viewSize, position,
                VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("index", "" + position);
            StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_creation_course_click", map);
        }
    }
}
