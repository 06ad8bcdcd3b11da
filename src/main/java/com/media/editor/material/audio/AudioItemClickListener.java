/*
 * Handles a tap on one local audio row by either toggling its playback or making it the selected
 * row. If the bean's id is already selected in the shared AudioPlayerManager, the tap stops
 * playback or restarts it through the adapter. Otherwise it starts playback and registers the bean
 * with the manager. It then returns the previously selected row to the normal style, stores the
 * new holder and id on the adapter, and posts an AudioSelectedEvent.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.AudioPlayerManager;

import common.logger.Logger2;

/**
 * 点击播放音频
 */

class AudioItemClickListener implements View.OnClickListener {

    final LocalAudioAdapter adapter;
    final BaseAudioBean.AudioBean bean;
    final LocalAudioAdapter.LocalAudioViewHolder holder;

    AudioItemClickListener(LocalAudioAdapter adapter, BaseAudioBean.AudioBean bean, LocalAudioAdapter.LocalAudioViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selection is read from the process-wide AudioPlayerManager, not from the adapter's
        // selectedId field, and playing state from the global AudioPlayHelper.
        if(AudioPlayerManager.getInstance().isSelected(bean.id)){
            //资源是选中状态
            if(AudioPlayHelper.getInstance().isPlaying()){
                //选中状态下 播放时是停止播放
                adapter.setItemUnselected(holder);
                adapter.stopPlayer();
            }else{
                //选中状态下 方未播放状态执行播放
                adapter.setItemPlaying(holder);
                adapter.playAudio(bean.qme_path);
            }
        } else {
            //资源未选中 -> 选中资源 - 执行播放
            Logger2.log("LocalAudioAdapter", "itemView unSelect");
            adapter.setItemPlaying(holder);
            adapter.playAudio(bean.qme_path);
            //将选中的资源加入播放管理中 修改item界面状态 修改选中资源的字段
            AudioPlayerManager.getInstance().addAudioSticker(bean);//选中了一个资源
            //之前有选中资源，这里要将其置空，并且将它状态改成正常状态
            if(adapter.selectedHolder != null){
                // The old holder is restyled before selectedHolder is overwritten below, since the
                // adapter keeps no other reference to the previously selected row.
                adapter.setItemNormal(adapter.selectedHolder);
            }
            adapter.selectedHolder = holder;
            adapter.selectedId = bean.id;
            //选中了一个资源 -- 发送选中事件
            EventBusHelper.post(new EventbusEvents.AudioSelectedEvent(bean.id));
        }

    }
}
