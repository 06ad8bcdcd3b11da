/*
 * Reacts to page changes in the category pager. It stops playback, seeks the editor's player to
 * the shared offset, scrolls and highlights the tab row, logs a statistics event and stores the
 * new selectedIndex.
 */
package com.media.editor.material.audio.music_new;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class TypePageChangeListener implements ViewPager.OnPageChangeListener {
    final MusicTypeFragment owner;

    TypePageChangeListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The first selection after creation is skipped, which leaves selectedIndex at its initial
        // value of 1.
        if (owner.firstSelect) {
            owner.firstSelect = false;
            return;
        }
        //切换时，停止正在播放的音乐
        owner.stopPlaying();
        //后台播放跳转
        PlayerLayoutControler.getInstance().seekTo(EditFragment.getSharedOffset());
        //切换到指定页
        owner.typeRecycler.scrollToPosition(position);
        //选择定位tab
        if (owner.typeAdapter != null) {
            owner.typeAdapter.selectTab(position);
        }
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> mapData = new HashMap<>();
                // The position indexes typeList directly, because pages and tabs share its order.
                mapData.put("musicTypeId", owner.typeList.get(position).getId());
                if (owner.fromSplitId > 0) {
                    mapData.put("from", "split");
                } else {
                    mapData.put("from", "edit");
                }
                StatisticsHelper.logEvent(owner.getContext(), "qhme_video_select_music_type", mapData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set last, so stopPlaying above cleared the selected bean on the previous page.
        // An error in the statistics block is caught and does not prevent this update.
        owner.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
