/*
 * RecyclerView adapter that lists local audio files, with each row showing a title, a formatted
 * duration and an animated volume icon. A row takes one of three styles: normal, selected but
 * paused, or playing. bindViewHolder chooses the style from the shared AudioPlayerManager
 * selection and the AudioPlayHelper playing state, and AudioItemClickListener switches styles on
 * tap. selectedHolder and selectedId are package-private so that the listener can update them,
 * while playback goes through the singleton AudioPlayHelper.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.util.TimeFormatUtils;

import java.util.List;

public class LocalAudioAdapter extends RecyclerView.Adapter {
    private static final String TAG = "LocalAudioAdapter";
    private List<BaseAudioBean.AudioBean> audioList;

    private Context context;
    /**
     * Row most recently selected by a tap; the click listener restyles it to normal when another
     * row is chosen, and resetSelection forgets it.
     */
    LocalAudioViewHolder selectedHolder;
    /**
     * Set alongside selectedHolder by the click listener and exposed through getSelectedId.
     */
    String selectedId;

    public LocalAudioAdapter(Context context, List<BaseAudioBean.AudioBean> audioList) {
        this.context = context;
        this.audioList = audioList;
    }

    public LocalAudioViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.audio_local_item, parent, false);
        return new LocalAudioViewHolder(itemLayout);
    }

    public void bindViewHolder(final LocalAudioViewHolder holder, int position) {
        // Returns early on a null list or a position past its end, leaving the row as it was last
        // bound.
        if(audioList == null || position >= audioList.size()) return;
        final BaseAudioBean.AudioBean bean = audioList.get(position);
        if (bean == null) return;

        // The playing style needs both selection in the manager and the global player running; a
        // selected row with the player stopped gets the paused style.
        if(AudioPlayerManager.getInstance().isSelected(bean.id)){
            //资源是选中状态
            if(AudioPlayHelper.getInstance().isPlaying()){
                //选中状态下 播放时是播放的播放样式
                setItemPlaying(holder);
            }else{
                //选中状态下 方普通选中样式
                setItemUnselected(holder);
            }
        } else {
            //资源是未选中状态 等于处于停止播放
            setItemNormal(holder);
        }

        // A fresh listener is bound on every bind so it carries this position's bean together with
        // the recycled holder.
        holder.itemView.setOnClickListener(new AudioItemClickListener(this, bean, holder));

        holder.nameView.setText(bean.title);
        // duration is a numeric string that is parsed as a double and truncated to long, so "12.7"
        // becomes 12 and null becomes 0; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        holder.durationView.setText(TimeFormatUtils.formatDurationDecimal(bean.duration == null ? 0 : (long) Double.parseDouble(bean.duration)));
    }

    @Override
    public int getItemCount() {
        return audioList == null ? 0 : audioList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LocalAudioViewHolder
        // instances.
        bindViewHolder((LocalAudioViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * 选中但未播放的item样式 -- 停止音量动画
     * @param holder
     */
    void setItemUnselected(LocalAudioViewHolder holder){
        // Each of the three style setters ignores a null holder, which refresh relies on when no
        // row has been selected.
        if(holder == null){
            return;
        }
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.default_blue));
        // The icon's background must be an AnimationDrawable, or the cast on the next line throws
        // ClassCastException.
        holder.volumeIcon.setVisibility(View.INVISIBLE);//设置音量图标消失
        ((AnimationDrawable)holder.volumeIcon.getBackground()).stop();
        holder.durationView.setTextColor(ContextCompat.getColor(context, R.color.default_blue));
    }

    final void setItemPlaying(LocalAudioViewHolder holder) {
        if(holder == null){
            return;
        }
        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.default_blue));
        holder.volumeIcon.setVisibility(View.VISIBLE);
        ((AnimationDrawable)holder.volumeIcon.getBackground()).start();
        holder.durationView.setTextColor(ContextCompat.getColor(context, R.color.default_blue));
    }

    final void setItemNormal(LocalAudioViewHolder holder){
        if(holder == null){
            return;
        }
        holder.nameView.setTextColor(Color.parseColor("#D2D2D2"));
        holder.volumeIcon.setVisibility(View.INVISIBLE);//设置音量图标消失
        ((AnimationDrawable)holder.volumeIcon.getBackground()).stop();
        holder.durationView.setTextColor(Color.parseColor("#666666"));
    }

    final void stopPlayer() {
        AudioPlayHelper.getInstance().stop();
    }

    /**
     * 播放音频
     * @param path 本地音频的路径
     */
    void playAudio(String path){
        // The helper is reset before a new listener is attached and the path is played; the
        // chained calls rely on reset and setListener returning the helper.
        AudioPlayHelper.getInstance().reset()
                .setListener(new AudioPlayerListener(this)).play(path);
    }

    /**
     * Caches the three row views, looked up once from the audio_local_item layout.
     */
    static class LocalAudioViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView volumeIcon;
        public TextView durationView;

        public LocalAudioViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_audio_local_item_name);
            volumeIcon = (ImageView) view.findViewById(R.id.iv_audio_local_item_vol);
            durationView = (TextView) view.findViewById(R.id.tv_audio_local_item_dur);
        }
    }

    /**
     * 将选中的音频状态变成普通
     */
    public void resetSelection(){
        // Only restyles and forgets the holder; playback, selectedId and the manager's selection
        // are left as they are.
        LocalAudioViewHolder viewHolder = selectedHolder;
        if (null == viewHolder) {
            return;
        }
        //上一次选中的item恢复普通样式
        setItemNormal(viewHolder);
        selectedHolder = null;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void refresh(){
        // Moves the selected row to the paused style and stops the shared player; when no row is
        // selected, only the stop takes effect.
        setItemUnselected(selectedHolder);
        stopPlayer();
    }

}
