/*
 * Handles the row actions sent by the local list adapter. A play action records the row as
 * selected and starts or pauses it through the shared playback controller, passing the fragment's
 * playback listener. A click builds an audio bean with a start offset for the selection listener,
 * then clears the selection and asks the close listener to load. Both actions log a statistics
 * event when the app is not the overseas build, and any error in that logging is only printed.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.util.DensityUtil;

import java.util.HashMap;

class MusicLocalItemListener implements MusicListAdapter.OnMusicActionListener {
    final MusicLocalFragment fragment;

    MusicLocalItemListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onMusicPlay(MusicSingleBean bean, boolean isPlay) {
        if (bean == null) return;
        // The bean becomes the fragment's selection before the controller is called, so the
        // playback listener's play() starts this row.
        fragment.selectedBean = bean;
        if (fragment.playbackController != null && fragment.playbackListener != null) {
            // The state is read, not changed, here: the adapter has already set it, and only
            // playing leads to onStart.
            if (bean.state == PlayState.playing) {
                fragment.playbackController.onStart(isPlay, fragment.playbackListener);
            } else {
                fragment.playbackController.onPause(fragment.playbackListener);
            }
        }


        try{
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", fragment.isFromEditor ? "1" : "2");
                StatisticsHelper.logEvent(fragment.getContext(), "qhme_video_preview_local_music", map);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onMusicLongClick(MusicSingleBean bean) {

    }

    @Override
    public void onMusicClick(MusicSingleBean selectedBean) {
        if (selectedBean == null) return;
        if (fragment.playbackController != null && fragment.playbackListener != null) {
            fragment.playbackController.onPause(fragment.playbackListener);
        }
        if (fragment.audioSelectListener != null) {
            BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
            bean.qme_path = selectedBean.getFilePath();
            bean.title = selectedBean.getTitle();
            bean.duration = selectedBean.getDuration();
            bean.music = true;
            // Offset is startTime divided by dpToPx(540), times the parsed duration, times 1000.
            // For example, startTime 270, dpToPx 1080 and duration "200" give 0.25 * 200 * 1000 =
            // 50000. getDuration must hold integer text for parseInt.
            bean.playOffsetTime = (long) ((double) selectedBean.startTime / DensityUtil.dpToPx(fragment.getContext(), 540.0F) * Integer.parseInt(selectedBean.getDuration()) * 1000.0);
            fragment.audioSelectListener.onMusicSelected(bean, true, "", null,null);
        }
        // Same reset as stopPlayback apart from releasing the player: the row is paused, its
        // holder is reset and both selection references are cleared.
        if (fragment.selectedBean != null) {
            fragment.selectedBean.state = PlayState.pause;
            fragment.playbackController.onPause(fragment.playbackListener);
            MusicHolderHelper.resetHolder(fragment.selectedBean.mainViewHolder, fragment.selectedBean.mainViewHolder.getPosition(), false);
            fragment.selectedBean = null;
            if (fragment.adapter != null && fragment.adapter.selectedBean != null) {
                fragment.adapter.selectedBean.state = PlayState.pause;
                fragment.adapter.selectedBean = null;
            }
        }
        // The close listener is told to load only after the bean has been handed to the selection
        // listener.
        if (fragment.closeListener != null) {
            fragment.closeListener.onLoadRequested();
        }

        try{
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", fragment.isFromEditor ? "1" : "2");
                StatisticsHelper.logEvent(fragment.getContext(), "qhme_video_add_local_music", map);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
