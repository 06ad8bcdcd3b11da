/*
 * Adds the chosen background music to the project at a computed start time. It first records a
 * redo point at the fragment's last seek time. It then picks the insert point: the fragment's
 * musicPosition, or, when that is -1, the end of the first valid music item. If there is not
 * enough room before the current position it shows a toast and stops. Otherwise it registers the
 * audio with the player manager, adds it to the project, saves the file on the thread pool and
 * sends a statistics event.
 */
package com.media.editor.fragment;

import android.util.Log;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.AudioSelectListener;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 音频选择回调
 */
 class MusicSelectCallback implements AudioSelectListener {

    final EditFragment fragment;

    MusicSelectCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicSelected(BaseAudioBean.AudioBean audioBean, boolean isLocalMusic,
        String musicTypeId,
        long[] duraElapse, MusicSingleBean musicSingleBean) {
        Log.d(EditFragment.TAG, "musicSingleBean:" + audioBean);
        // A null selection returns before the redo point is recorded, so the undo history is left
        // as it was.
        if (audioBean == null) {
            return;
        }

        editor_context.getInstance().redoFromTime("bg_music_redo", new long[]{fragment.lastSeekTime});
        CourseLogger.log("dbg02", "20200309m-Fragment_Edit-skipToMusicNative-back-01-sizeRedo-->"
            + editor_context.getInstance().getUndoRedoSize());
        //02 计算添加的可用的空间
        long currTime = fragment.getCurrentPosition();
        //03 针对前后没有空间，给出提示
        long addTime = fragment.musicPosition;
        List<BaseAudioBean> baseAudioBeanList = AudioBeanManager.getInstance().getAudioList();
        if (baseAudioBeanList != null) {
            // Only the unset position -1 scans the list. Items with a negative start or a zero or
            // negative duration are skipped, and since any end time is greater than -1, the first
            // remaining music item sets the insert point to its end.
            if (fragment.musicPosition == -1) {
                for (BaseAudioBean tempBaseAudioBean : baseAudioBeanList) {
                    if (tempBaseAudioBean != null) {
                        if (tempBaseAudioBean.getStartTime() < 0
                            || tempBaseAudioBean.getDuration() <= 0) {
                            continue;
                        }
                        if (tempBaseAudioBean.getType() == BaseAudioBean.TYPE_MUSIC
                            && addTime < tempBaseAudioBean.getEndTime()) {
                            //获取到音频编辑List中第一个音频的尾端停止时间，设置为首次添加的插入点
                            addTime = tempBaseAudioBean.getEndTime();
                            break;
                        }
                    }
                }
            }
        } else {
            // When there is no audio list, addTime becomes 0 even if musicPosition was set.
            addTime = 0;
        }

        final long nMusicMinDura = 40;
        // There must be more than 40 between the insert point and the project's end; e.g.
        // addTime 1000 with currTime 1040 is refused, 1041 is accepted.
        if (addTime + nMusicMinDura >= currTime) {
            ToastHelper.showToastOnUi(fragment.getActivity(),
                ResourceUtil.getString(R.string.cannot_add_music));
            return;
        }
        // Maps the unset value -1 to 0: with musicPosition -1, no music items and currTime 500,
        // the check passes (39 < 500) and the audio starts at 0.
        long startTime = addTime != -1 ? addTime : 0;

        // The bean must be set on the player manager before createAudioBean, which builds the
        // added audio from it and the start time.
        AudioPlayerManager.getInstance().setAudioBean(audioBean);

        AudioFileHelper.addAudio(fragment.getContext(),
            AudioPlayerManager.getInstance().createAudioBean(fragment.getContext(), startTime));

        Runnable deleteRun = new MusicAddRunnable(this, audioBean);
        // The file save runs on a pool thread, so it may finish after this method returns.
        ThreadPoolHelper.getInstance().getExecutor().execute(deleteRun);
        AdSwitchHelper.audioAdded = true;
        try {
            if (isLocalMusic) {
                // Local music is counted only outside the overseas mode; network music below is
                // counted in both modes.
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "edit");
                    StatisticsHelper
                        .onEvent(fragment.getContext(), "qhme_video_add_here_music",
                            map);
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                String name = audioBean.title;
                try {
                    // The title is URL-encoded as UTF-8 before it goes into the map; if encoding
                    // fails, the raw title is used.
                    name = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("name", name);
                map.put("id", audioBean.id);
                // A null musicTypeId throws here; the outer catch prints it and the network music
                // event is not sent.
                if (!musicTypeId.isEmpty()) {
                    map.put("musicTypeId", musicTypeId);
                }
                //编辑页from字段默认是edit
                map.put("from", "edit");
                if (musicSingleBean != null) {
                    map.put("mType", musicSingleBean.getMtype() + "");
                }
                StatisticsHelper.onEvent(fragment.getContext(), "qhme_video_add_net_music",
                    map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CourseLogger.log("dbg02", "20200309m-Fragment_Edit-skipToMusicNative-back-99-sizeRedo-->"
            + editor_context.getInstance().getUndoRedoSize());
    }
}
