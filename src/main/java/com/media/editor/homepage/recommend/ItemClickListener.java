/*
 * Responds to a tap on a course card in the item fragment's grid. It copies the tapped entry's
 * share data into the shared editor context. It then opens either the race page for race type 2 or
 * the vertical comment pager over the fragment's recommend list, and logs click events when
 * isOverSea is false. It reads the item fragment's items, recommendList, parentFragment and
 * categoryId directly, so onCourseLoaded must have filled them before taps arrive.
 */
package com.media.editor.homepage.recommend;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.PlayCourseRecyclerAdapter;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.helper.FragmentBackStack;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class ItemClickListener implements PlayCourseRecyclerAdapter.OnItemClickListener{

    final PlayCourseItemFragment fragment;
    ItemClickListener(PlayCourseItemFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(int position) {
        if (fragment.items == null || fragment.items.size() == 0) {
            return;
        }

        if (fragment.items.size() == 0) {
            return;
        }
        // position indexes items, which ends with the blank entry added after each load, so a tap
        // on the last cell maps to that blank bean.
        PlayCourseBean.ListBean bean = fragment.items.get(position);
        if (bean.douyin != null) {
            editor_context.getInstance().setDouyinInfo(bean.douyin);
        }

        if (bean.share_web != null) {
            editor_context.getInstance().setShareInfo(bean.share_web);
        }

        if (bean.racetype == 2) {
            //视频比赛
            PlayCourseRaceFragment race = PlayCourseRaceFragment.newInstance(bean);
            // The race page gets an editor listener only when the category page has one; it is
            // opened and pushed onto the back stack either way.
            if(fragment.parentFragment != null && fragment.parentFragment.mainEditor != null)
                race.setEditorListener(fragment.parentFragment.mainEditor);
            FragmentNavigator2.addFragment(race, false);
            FragmentBackStack.getInstance().push(race);
            return;
        }

        if (bean == null) {
            return;
        }

        // Width and height stay 0 when the bean's values are missing or not numeric, because the
        // parse failure is swallowed; e.g. "720" and "abc" give {720, 0}.
        int[] wh = new int[2];
        if (bean != null) {
            try {
                wh[0] = Integer.valueOf(bean.getWidth());
                wh[1] = Integer.valueOf(bean.getHeight());
            } catch (Exception e) {}
        }

        //从PlayCourseCategoryFragment中查找
        if(fragment.parentFragment != null && fragment.parentFragment.mainEditor != null) {
            fragment.openCommentPage(fragment.parentFragment.mainEditor, fragment.recommendList, wh, position);
        }
        // Category 3 also sends a second favorite-click event that carries the same id map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "" + bean.getId());
        if (MediaApplication.isOverSea()) {

        } else {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_course_play_item_click", map);

            if (fragment.categoryId == 3) {
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("id", "" + bean.getId());
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_my_favorite_clickItem", map);
            } else {

            }
        }
    }
};
