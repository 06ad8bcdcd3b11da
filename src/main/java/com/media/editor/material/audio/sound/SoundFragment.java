package com.media.editor.material.audio.sound;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound effects of one category. Tapping an effect selects it: it is downloaded when needed,
 * previewed, and becomes the audio item that the panel's confirm puts on the track. Tapping it
 * again removes the selection.
 */
public class SoundFragment extends Fragment {

    private static final String TAG = "SoundFragment";

    private BaseAudioBean.CategoryBean category;
    final Handler handler = new Handler(Looper.getMainLooper());
    Dialog downloadDialog;
    RecyclerView soundRecycler;
    SoundAdapter soundAdapter;
    List<PlayableItem> playableItems = new ArrayList<>();
    BaseAudioBean.AudioBean selectedAudio;
    private FileDownloader downloader;
    private AudioCallbacks.AudioSelectionCallback selectionCallback;

    public SoundFragment setCategory(BaseAudioBean.CategoryBean category) {
        this.category = category;
        playableItems.clear();
        if (category != null && category.list != null) {
            for (BaseAudioBean.AudioBean bean : category.list) {
                if (bean != null) {
                    bean.sound = true;
                    playableItems.add(new PlayableItem(bean));
                }
            }
        }
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectionCallback = new SoundSelectListener(this);
        soundRecycler = view.findViewById(R.id.sound_list);
        soundRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        soundAdapter = new SoundAdapter();
        soundRecycler.setAdapter(soundAdapter);
        View empty = view.findViewById(R.id.sound_empty);
        empty.setVisibility(playableItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    /** No effect selected or playing. */
    public void resetState() {
        selectedAudio = null;
        for (PlayableItem item : playableItems) {
            item.setPlaying(false);
        }
        if (soundAdapter != null) {
            soundAdapter.notifyDataSetChanged();
        }
    }

    void stopPlaying() {
        if (AudioPlayHelper.getInstance().isPlaying()) {
            AudioPlayHelper.getInstance().stop();
        }
        handler.post(new RefreshListRunnable(this));
    }

    /** Previews a downloaded effect and makes it the item the panel adds. */
    void playAudio(BaseAudioBean.AudioBean bean) {
        if (bean == null || getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.qme_path) && !AudioPlayerManager.getInstance().isDownloaded(getContext(), bean)) {
            CourseLogger.log("wjw02", TAG + "-playAudio-not downloaded->" + bean.id);
            return;
        }
        bean.sound = true;
        AudioPlayerManager.getInstance().setAudioBean(bean);
        for (PlayableItem item : playableItems) {
            item.setPlaying(item.bean == bean);
        }
        AudioPlayHelper.getInstance().reset().setListener(new PlayerStateListener(this)).play(bean.qme_path);
        if (soundAdapter != null) {
            soundAdapter.notifyDataSetChanged();
        }
    }

    /** Downloads the effect to the audio folder; DownloadCallback plays it when done. */
    void downloadAudio(BaseAudioBean.AudioBean bean) {
        if (bean == null || getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.url) || !Tools.isNetworkConnected(getContext())) {
            ToastHelper.showNetDisconnectToast(getContext());
            return;
        }
        if (downloader == null) {
            downloader = new FileDownloader();
        }
        String path = AudioPlayerManager.getInstance().getDownloadPath(getContext(), bean);
        downloader.download(getActivity(), bean.url, path, new DownloadCallback(this, bean));
    }

    void removeAudio(BaseAudioBean.AudioBean bean) {
        stopPlaying();
        if (selectedAudio == bean) {
            selectedAudio = null;
        }
        AudioPlayerManager.getInstance().setAudioBean(null);
        resetState();
    }

    class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundHolder> {

        @NonNull
        @Override
        public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
            return new SoundHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SoundHolder holder, final int position) {
            final PlayableItem item = playableItems.get(position);
            final BaseAudioBean.AudioBean bean = item.bean;
            holder.title.setText(bean.title);
            long ms = 0;
            try {
                ms = (long) Double.parseDouble(bean.duration);
            } catch (Exception ignored) {
            }
            holder.duration.setText(TimeFormatUtils.formatDuration((int) ms));
            holder.vipTag.setVisibility(bean.vip == 1 ? View.VISIBLE : View.GONE);
            boolean selected = selectedAudio == bean;
            holder.itemView.setSelected(selected);
            holder.state.setImageResource(item.isPlaying() ? R.drawable.materialaudio_music_pause : R.drawable.materialaudio_music_play);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionCallback == null) {
                        return;
                    }
                    if (selectedAudio == bean && !item.isPlaying()) {
                        selectionCallback.onAudioRemoved(position, bean);
                    } else {
                        selectionCallback.onAudioSelected(position, bean);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return playableItems.size();
        }

        class SoundHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView duration;
            final ImageView state;
            final View vipTag;

            SoundHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.sound_title);
                duration = itemView.findViewById(R.id.sound_duration);
                state = itemView.findViewById(R.id.sound_state);
                vipTag = itemView.findViewById(R.id.sound_vip);
            }
        }
    }
}
