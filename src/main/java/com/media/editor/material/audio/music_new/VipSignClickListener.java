/*
 * Handles a tap on the VIP banner at the top of the music page. It hides the banner, sends a
 * statistic and starts the VIP check for non-VIP users. It then refreshes the open search page,
 * resets and pauses the player and refreshes the VIP state of the current tab.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

import java.util.HashMap;

class VipSignClickListener implements View.OnClickListener {

    private final MusicSelectFragment fragment;

    VipSignClickListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.vipTopSignLayout.setVisibility(View.GONE);

        if (fragment.getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", VipManager.getInstance().getSource());
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_vip_top_sign_click", map);
        }

        // The check starts only for non-VIP users; the refreshes that follow run in both cases.
        if (!VipManager.getInstance().isVip()) {
            VipManager.getInstance().checkVipForSource();
        }
        // 从搜索页面点击
        if (fragment.subPageShown && fragment.pendingFragment != null) {
            fragment.pendingFragment.refreshList();
        }
        if (fragment.playerLayoutControler != null) {
            fragment.playerLayoutControler.resetPlayer();
            fragment.playerLayoutControler.dealStartPause();
        }
        // Tabs are compared by reference; online and local use static back listeners, audio uses
        // the fragment's own child, and each is skipped when null.
        if (fragment.currentTab == fragment.tabOnline) {
            if (MusicSelectFragment.netBackListener != null) {
                MusicSelectFragment.netBackListener.refreshVipState();
            }
        } else if (fragment.currentTab == fragment.tabLocal) {
            if (MusicSelectFragment.localBackListener != null) {
                MusicSelectFragment.localBackListener.refreshVipState();
            }
        } else if (fragment.currentTab == fragment.tabAudio) {
            if (fragment.audioFragment != null) {
                fragment.audioFragment.refreshVipState();
            }
        }
    }
}
