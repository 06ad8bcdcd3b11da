/*
 * Listens to AudioPlayHelper playback for a SoundFragment. Prepare and error events are only
 * logged, while a finished playback redraws the fragment's whole sound list through
 * notifyDataSetChanged.
 */
package com.media.editor.material.audio.sound;

import android.media.MediaPlayer;
import android.util.Log;

import com.media.editor.helper.AudioPlayHelper;

/**
 * 音频播放状态监听器实现类
 * 处理音频播放的各种状态回调
 */
class PlayerStateListener implements AudioPlayHelper.PlayStateListener {
    final SoundFragment fragment;

    PlayerStateListener(SoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepare(MediaPlayer mp) {
        // 音频准备开始播放
        Log.d("xxxxxx", "onPrepare: ");

    }

    @Override

    public void onFinish(MediaPlayer mp) {

        // 音频播放完成，刷新列表状态
        Log.d("xxxxxx", "onFinish: ");
        // The adapter field can be null until the fragment sets it, and in that case the refresh
        // is skipped.
        if(fragment.soundAdapter != null){
            fragment.soundAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // 音频播放错误，记录错误信息
        Log.d("xxxxxx", "onError: ");

    }
}
