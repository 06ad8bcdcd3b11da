/*
 * Reacts to actions on music rows in the fragment's list. A play action logs statistics, makes the
 * item current, and then plays it at once, requests its URL through MusicUrlCallback, or downloads
 * it first. A use action stops playback, builds a BaseAudioBean.AudioBean and hands it to the
 * select listener. Both actions update the VIP sign of a parent MusicSelectFragment, and long
 * clicks do nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.NetworkUtil;

import java.util.HashMap;

class MusicSelectResultListener implements MusicListAdapter.OnMusicActionListener {

    final MusicListFragment fragment;

    MusicSelectResultListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicPlay(MusicSingleBean mMusicSingleBean, boolean doRefresh) {
        if (mMusicSingleBean == null) {
            return;
        }
        // The local-search event is sent only when isLocal is set, a context exists and
        // isOverSea() is false.
        if (fragment.isLocal && null != fragment.getContext() && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_local_music_search_result_click");
        }
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                // The "from" value is "split" when splitTime is positive and "edit" otherwise. A
                // failure while sending is printed and does not stop playback.
                if (fragment.splitTime > 0) {
                    map.put("from", "split");
                } else {
                    map.put("from", "edit");
                }
                StatisticsHelper.onEvent(fragment.getContext(), "qhme_video_use_music_search", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.playerBar != null) {
            fragment.playerBar.setShowing(true);
        }
        Tools.hideSoftInput(fragment.searchEdit);
        // The old current item is kept as previousMusic, so PlayerControlCallback.play can later
        // report it when the selection has changed.
        fragment.previousMusic = fragment.currentMusic;
        fragment.currentMusic = mMusicSingleBean;
        // Items with mtype 1 need their URL from the server. Without a network they play only when
        // the list is local or the item is already downloaded; otherwise nothing is played.
        if (mMusicSingleBean.getMtype() == 1) {
            if (!NetworkUtil.isConnected(fragment.getContext())) {
                //网络连接失败 ，直接进行试播
                if (fragment.isLocal) {
                    fragment.playMusic(fragment.currentMusic, doRefresh);
                } else {
                    if (fragment.isDownloaded(fragment.currentMusic)) {
                        fragment.playMusic(fragment.currentMusic, doRefresh);
                    }
                }
            } else {
                // The reply is handled on the fragment's handler by UrlResponseTask or
                // FailureResponseTask.
                BaseHttp.getIdRequest(mMusicSingleBean.getId(), new MusicUrlCallback(this, doRefresh, mMusicSingleBean));
            }
        } else {
            // Other types play directly when the list is local or the item is already downloaded.
            // Otherwise the loading indicator is shown and a download starts, and
            // DownloadCompletedTask plays the item when it finishes.
            if (fragment.isLocal) {
                fragment.playMusic(fragment.currentMusic, doRefresh);
            } else {
                if (fragment.isDownloaded(fragment.currentMusic)) {
                    fragment.playMusic(fragment.currentMusic, doRefresh);
                } else {
                    if (fragment.getActivity() != null) {
                        LoadingHelper.getInstance().show(fragment.getActivity());
                    }
                    fragment.downloadMusic(fragment.currentMusic);
                }
            }
        }
        // The parent's VIP sign follows the vip flag of the item just chosen: 1 shows it, and any
        // other value hides it.
        if (mMusicSingleBean.getVip()== 1) {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(true, "music");
            }
        } else {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(false, "music");
            }
        }
    }

    @Override
    public void onMusicClick(MusicSingleBean mMusicSingleBean) {
        if (mMusicSingleBean == null) {
            return;
        }
        if (fragment.isLocal && null != fragment.getContext() && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getContext(), "qhme_local_music_search_use_click");
        }
        fragment.onMusicUsed(mMusicSingleBean);
        // Playback is stopped and the player bar hidden before the item is handed on.
        if (fragment.playerBar != null) {
            fragment.stopPlay();
            fragment.playerBar.hide();
        }
        if (fragment.musicPlayer != null) {
            if (fragment.playerOwner != null) {
                fragment.musicPlayer.onPause(fragment.playerOwner);
            }
        }
        if (fragment.selectListener != null) {
            BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
            bean.qme_path = mMusicSingleBean.getFilePath();
            bean.title = mMusicSingleBean.getTitle();
            bean.id = mMusicSingleBean.getId();
            bean.author = mMusicSingleBean.getAuthor();
            bean.duration = mMusicSingleBean.getDuration();
            bean.music = true;
            bean.mType = mMusicSingleBean.getMtype();
            bean.vip = mMusicSingleBean.getVip();
            // startTime is taken as a fraction of 540 dp in pixels and scaled to milliseconds. For
            // example, startTime 270 on a 1080 px width with duration "60" gives 270/1080*60*1000
            // = 15000 ms. The duration must be an integer string, or parseInt throws.
            bean.playOffsetTime = (long) ((double) mMusicSingleBean.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0F)
                    * Integer.parseInt(mMusicSingleBean.getDuration()) * 1000.0);
            fragment.selectListener.onMusicSelected(bean, false, "", mMusicSingleBean.getTouchtime(), mMusicSingleBean);
        }
        fragment.stopPlay();
        if (fragment.finishListener != null) {
            fragment.finishListener.onLoadRequested();
        }
        // Once an item is used, the VIP sign is always cleared, whatever the item's vip flag.
        if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) fragment.getParentFragment()).showVipSign(false, "music");
        }
    }

    @Override
    public void onMusicLongClick(MusicSingleBean mMusicSingleBean) {

    }
}
