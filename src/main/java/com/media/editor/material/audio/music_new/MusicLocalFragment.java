/*
 * Shows the songs found by the device scan in a list, previews them with a MediaPlayer, and lets
 * the user either add a song or extract audio from a picked file. Builder-style setters wire in
 * the selection, playback-controller, search and close listeners before the view is built.
 * onViewCreated then creates the adapter, the scroll listener and the playback listener. The small
 * listener classes in this package read and change the package-private fields directly:
 * selectedBean is the hub state, set when a row plays and cleared, together with the adapter's
 * copy, by stopPlayback. Pausing the fragment always stops preview.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.engine.logger.FileUriUtils;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MusicLocalFragment extends BaseFragment implements View.OnClickListener {
    private static final String LOG_TAG = "Fragment_Music_Local";

    private OnSearchOpenListener searchListener;

    private RecyclerView musicRecyclerView;
    MusicListAdapter adapter;

    private List<MusicSingleBean> musicList;
    MusicLoadListener closeListener;
    /**
     * Row being previewed; it is kept in step with adapter.selectedBean, and both are cleared
     * together.
     */
    MusicSingleBean selectedBean;
    /**
     * Holds at most one player at a time, because startPlayback releases the old one before
     * creating a new one.
     */
    MediaPlayer mediaPlayer;
    PlayStateCallback playbackController;
    AudioSelectListener audioSelectListener;
    private ConstraintLayout extractLayout;
    private TranslateAnimation slideAnimation;

    /**
     * -1 until setStartOffset is called; it reaches the adapter only in onViewCreated, so it must
     * be set before the view is created.
     */
    private long startOffset = -1;
    /**
     * 0 at first, 1 after a scroll with positive dy and -1 after negative dy, so the slide
     * animation runs only when the direction changes.
     */
    int scrollDirection = 0;
    boolean isFromEditor;
    private MusicSelectFragment backListener;

    public MusicLocalFragment setAudioSelectListener(AudioSelectListener audioSelectListener) {
        this.audioSelectListener = audioSelectListener;
        return this;
    }


    public MusicLocalFragment setPlaybackController(PlayStateCallback playbackController) {
        this.playbackController = playbackController;
        return this;
    }

    public MusicLocalFragment setSearchListener(OnSearchOpenListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    public MusicLocalFragment setCloseListener(MusicLoadListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * 添加素材时，是否需要传入时长
     *
     * @param duration 时长
     */
    public MusicLocalFragment setStartOffset(long duration) {
        startOffset = duration;
        return this;
    }

    public MusicLocalFragment setFromEditor(boolean isFromEditor){
        this.isFromEditor = isFromEditor;
        return this;
    }

    public void setBackListener(MusicSelectFragment backListener) {
        this.backListener = backListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_local, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicRecyclerView = view.findViewById(R.id.music_local_ry);
        adapter = new MusicListAdapter(getContext());
        // A start offset set after this line has no effect on the adapter.
        adapter.setFixedDuration(startOffset);
        musicRecyclerView.setAdapter(adapter);
        extractLayout = view.findViewById(R.id.extract_rl_layout);
        extractLayout.setOnClickListener(this);
        musicList = ScanAudioHelper.getInstance().getAllMusic();
        // 没有扫描到本地歌曲
        if (musicList == null || musicList.size() == 0) {
            // 隐藏列表
            musicRecyclerView.setVisibility(View.GONE);
        } else {
            musicList.clear();
            musicList.add(new MusicSingleBean());// 首部添加空白项
            musicList.addAll(ScanAudioHelper.getInstance().getAllMusic());
            musicList.add(new MusicSingleBean());// 尾部添加空白项
        }
        adapter.clearMusic();
        adapter.addMusic(musicList, true);
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        musicRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnMusicActionListener(itemListener);
        musicRecyclerView.setOnScrollListener(new MusicLocalScrollListener(this));
        // Until this runs, playbackListener is null and every listener's controller call is
        // skipped by its null check.
        playbackListener = new MusicLocalPlaybackListener(this);
        // Registered through a static setter on the panel class, so the panel's back and leave
        // events reach this instance.
        MusicSelectFragment.setOnLocalBackListener(new MusicLocalBackListener(this));
    }

    /**
     * true slides the extract bar from its place up by its own height (0 to -1 of itself); false
     * brings it back from -1 to 0, over 300 ms.
     */
    final void slideLayout(boolean isHide) {
        if (isHide) {
            slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1);
        } else {
            slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0
            );
        }
        slideAnimation.setDuration(300);
        //动画完成后保留在最后一帧
        slideAnimation.setFillAfter(true);
        extractLayout.startAnimation(slideAnimation);
    }

    /**
     * Needs a selected bean with a non-empty path; otherwise nothing is played. The prepared
     * listener set here starts the player and seeks to the row's offset.
     */
    final void startPlayback() {
        if (selectedBean == null || TextUtils.isEmpty(selectedBean.getFilePath())) {
            return;
        }
        // Frees any earlier player first, so two previews never play at once.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        try {
            Uri uri= FileUriUtils.getUriForFile(getContext(), new File(selectedBean.getFilePath()));
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Pause has its own try because calling it in a wrong player state throws; release still runs
     * afterwards, and the field is nulled so a second call does nothing.
     */
    final void releasePlayer() {

        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
        // The static selected position is reset so a rebuilt list starts with no row marked.
        MusicHolderHelper.selectedPosition = -1;
        if (selectedBean != null) {
            selectedBean = null;
            if (adapter != null && adapter.selectedBean != null) {
                    adapter.selectedBean.state = PlayState.pause;
                    adapter.selectedBean = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                onSearchClicked();
                break;
            case R.id.extract_rl_layout:
                // Preview is stopped before leaving for the picker so audio does not keep playing
                // behind it.
                stopPlayback();
                openFileSelector();
                break;
        }
    }

    public void onSearchClicked() {
        if (getContext() != null) {
            if(!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(getContext(), "qhme_local_music_search_enter_click");
            }
        }
        stopPlayback();
        if (searchListener != null) {
            searchListener.onSearchOpen(true);
        }
    }

    PlaybackController playbackListener;
    /**
     * These three are created with the fragment, before any view, and are reused by every player
     * that startPlayback creates.
     */
    MediaPlayer.OnCompletionListener completionListener = new MusicLocalCompletionListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new MusicLocalPreparedListener(this);
    MediaPlayer.OnErrorListener errorListener = new MusicLocalErrorListener(this);

    /**
     * The player is released first, then the selected row is marked paused, the controller is
     * told, the row is reset and both selection references are dropped. selectedPosition is reset
     * even when nothing was selected.
     */
    final void stopPlayback() {
        releasePlayer();
        if (selectedBean != null) {
            selectedBean.state = PlayState.pause;
            if (playbackController != null && playbackListener != null) {
                playbackController.onPause(playbackListener);
            }
            if (selectedBean.mainViewHolder != null) {
                MusicHolderHelper.resetHolder(selectedBean.mainViewHolder, selectedBean.mainViewHolder.getPosition(), false);
            }
            selectedBean = null;
            if (adapter != null && adapter.selectedBean != null) {
                adapter.selectedBean.state = PlayState.pause;
                adapter.selectedBean = null;
            }
        }
        MusicHolderHelper.selectedPosition=-1;
    }

    MusicListAdapter.OnMusicActionListener itemListener = new MusicLocalItemListener(this);

    private void openFileSelector() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        if (getContext() != null) {
            StatisticsHelper.logEvent(getContext(), "qhme_video_edit_music_extract_click", map);
        }
        //清除所有选中状态
        com.media.editor.fragment.SelectResFragment.selectionMap.clear();
        com.media.editor.fragment.SelectResFragment.setSelectionCache(null);
        SelectListHelper.clearSelected();

        SelectResFragment fragment = SelectResFragment.newInstance(true, SelectResFragment.TAB_DRAFT, 1, 1, false);
        fragment.setExtractMode(true);
        // The chosen file comes back through MusicLocalAddResListener, which acts on it only when
        // exactly one item was picked.
        fragment.setAddResListener(new MusicLocalAddResListener(this));
        FragmentNavigator2.navigate(fragment, 0, 0, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page in any way stops preview and frees the player.
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
