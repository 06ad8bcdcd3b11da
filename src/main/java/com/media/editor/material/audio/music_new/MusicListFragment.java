package com.media.editor.material.audio.music_new;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.engine.logger.FileUriUtils;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import common.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Music search page shown over the music page (MusicSelectFragment.music_search_frame, opened by
 * SearchDialogOpener): searches the scanned local songs or the online library, previews a result
 * with its own MediaPlayer (online songs are downloaded first) and hands the used song to the
 * AudioSelectListener like the other music tabs.
 */
public class MusicListFragment extends BaseFragment {

    private static final String TAG = "MusicListFragment";

    final Handler handler = new Handler(Looper.getMainLooper());

    EditText searchEdit;
    String searchText = "";
    /** Online search category; empty searches every category. */
    String searchCategory = "";
    boolean isLocal;
    /** End of the range the song is added for (split screen); 0 when added from the editor. */
    long splitTime;

    MusicListAdapter adapter;
    SmartRefreshLayout refreshLayout;
    View emptyView;
    PlayerBar playerBar;

    AudioSelectListener selectListener;
    /** Tells the music page a song was used so it closes. */
    MusicLoadListener finishListener;
    /** The music page's player state callback: it pauses the editor preview while a song plays. */
    PlayStateCallback musicPlayer;
    PlaybackController playerOwner;
    PlaybackController playbackController;
    private MusicSelectFragment selectFragment;

    MediaPlayer mediaPlayer;
    MusicSingleBean currentMusic;
    MusicSingleBean previousMusic;

    private MusicLoadTask loadTask;
    private FileDownloader downloader;
    private SQLiteDatabase database;

    public MusicListFragment setEndPosition(long endPosition) {
        this.splitTime = endPosition;
        return this;
    }

    public MusicListFragment setSelectListener(AudioSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public MusicListFragment setTrackListener(PlayStateCallback trackListener) {
        this.musicPlayer = trackListener;
        return this;
    }

    public MusicListFragment setSelectionListener(MusicLoadListener selectionListener) {
        this.finishListener = selectionListener;
        return this;
    }

    public MusicListFragment setSelectFragment(MusicSelectFragment selectFragment) {
        this.selectFragment = selectFragment;
        return this;
    }

    /**
     * The flag handed to OnSearchOpenListener.onSearchOpen: the local tab opens the search with
     * true (search the songs on the device), the online tab with false.
     */
    public MusicListFragment setOnline(boolean localSearch) {
        this.isLocal = localSearch;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEdit = view.findViewById(R.id.music_search_edit);
        refreshLayout = view.findViewById(R.id.music_search_refresh);
        emptyView = view.findViewById(R.id.music_search_empty);
        playerBar = new PlayerBar(view.findViewById(R.id.music_search_player_bar));
        RecyclerView recyclerView = view.findViewById(R.id.music_search_ry);

        playerOwner = new PlayerControlCallback(this);
        playbackController = playerOwner;

        adapter = new MusicListAdapter(getContext());
        adapter.setOnMusicActionListener(new MusicSelectResultListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ListScrollListener(this));

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (!isLocal && loadTask != null) {
                searchOnline(searchText, searchCategory, loadTask.page + 1);
            } else {
                layout.finishLoadMore();
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        final View.OnClickListener stopPlayback = new ClearSearchClickListener(this);
        view.findViewById(R.id.music_search_clear).setOnClickListener(v -> {
            searchEdit.setText("");
            stopPlayback.onClick(v);
        });
        view.findViewById(R.id.music_search_cancel).setOnClickListener(v -> {
            handleBack();
            if (selectFragment != null) {
                selectFragment.hideSubPage();
            }
        });
        emptyView.setVisibility(View.GONE);
        playerBar.hide();
        // The keyboard comes up once the page has been laid out.
        handler.postDelayed(new FocusSearchTask(this), 300);
    }

    /** Local search: the scanned songs whose title or singer holds the text. */
    final void searchLocal(String text) {
        List<MusicSingleBean> result = new ArrayList<>();
        String key = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        List<MusicSingleBean> all = ScanAudioHelper.getInstance().getAllMusic();
        if (all != null) {
            for (MusicSingleBean bean : all) {
                String title = bean.getTitle() == null ? "" : bean.getTitle().toLowerCase(Locale.getDefault());
                String author = bean.getAuthor() == null ? "" : bean.getAuthor().toLowerCase(Locale.getDefault());
                if (key.isEmpty() || title.contains(key) || author.contains(key)) {
                    result.add(bean);
                }
            }
        }
        adapter.clearMusic();
        adapter.addMusic(result, true);
        refreshLayout.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void searchOnline(String text, String category) {
        searchOnline(text, category, 1);
    }

    private void searchOnline(String text, String category, int page) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!Tools.isNetworkAvailable(getContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            refreshLayout.finishLoadMore();
            return;
        }
        // An older search still running must not overwrite the new results.
        if (loadTask != null) {
            loadTask.abandon();
        }
        loadTask = new MusicLoadTask(this, page);
        BaseHttp.searchMusic(text, category, page, MusicLoadTask.PAGE_SIZE, loadTask);
    }

    /** A song counts as downloaded when <downloadDir><id>.mp3 exists; its path is then kept. */
    boolean isDownloaded(MusicSingleBean bean) {
        if (bean == null) {
            return false;
        }
        String path = AudioPlayerManager.getInstance().getDownloadDir(getContext()) + bean.getId() + ".mp3";
        if (FileUtil.isFileExists(path)) {
            bean.setFilePath(path);
            return true;
        }
        return false;
    }

    void downloadMusic(MusicSingleBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            LoadingHelper.getInstance().dismiss();
            onLoadFailed();
            return;
        }
        if (downloader == null) {
            downloader = new FileDownloader();
        }
        String path = AudioPlayerManager.getInstance().getDownloadDir(getContext()) + bean.getId() + ".mp3";
        downloader.download(getActivity(), bean.getUrl(), path, new DownloadListener2(this, bean, path));
    }

    /** Called on the main thread when a download has finished, before the song is played. */
    void onDownloadFinished() {
        Logger2.debug(TAG, "download finished " + (currentMusic == null ? "" : currentMusic.getId()));
    }

    /** The song's address could not be had (sold out, network). */
    void onLoadFailed() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.network_error));
    }

    /** Plays bean from its start point (the slider on its row). */
    void playMusic(MusicSingleBean bean, boolean doRefresh) {
        if (bean == null || TextUtils.isEmpty(bean.getFilePath()) || getContext() == null) {
            return;
        }
        releasePlayer();
        currentMusic = bean;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        try {
            Uri uri = FileUriUtils.getUriForFile(getContext(), new File(bean.getFilePath()));
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (!TextUtils.isEmpty(bean.getDuration())) {
                int start = (int) ((double) bean.startTime / DensityUtil.dpToPx(getContext(), 540.0F)
                        * Integer.parseInt(bean.getDuration()) * 1000.0);
                mediaPlayer.seekTo(start);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releasePlayer();
            return;
        }
        bean.state = PlayState.playing;
        if (musicPlayer != null) {
            musicPlayer.onStart(doRefresh, playerOwner);
        }
        if (playerBar != null) {
            playerBar.setShowing(true);
        }
    }

    void resumePlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (currentMusic != null) {
                currentMusic.state = PlayState.playing;
            }
        } else if (mediaPlayer == null && currentMusic != null) {
            playMusic(currentMusic, false);
        }
    }

    /**
     * Pauses the preview player only; the music page hears of it through musicPlayer.onPause,
     * which calls back PlayerControlCallback.pause and so this method.
     */
    void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (currentMusic != null) {
            currentMusic.state = PlayState.pause;
        }
    }

    void stopPlay() {
        releasePlayer();
        if (currentMusic != null) {
            currentMusic.state = PlayState.pause;
            if (currentMusic.mainViewHolder != null) {
                MusicHolderHelper.showPaused(currentMusic.mainViewHolder);
            }
        }
        if (adapter != null) {
            adapter.reset();
        }
    }

    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
    }

    /** A used online song goes to the "recently used" list (one row per song id). */
    void onMusicUsed(MusicSingleBean bean) {
        if (bean == null || isLocal || TextUtils.isEmpty(bean.getJson_self()) || getContext() == null) {
            return;
        }
        try {
            if (database == null) {
                database = new MusicRecordDbHelper(getContext()).getWritableDatabase();
            }
            database.delete(MusicRecordDbHelper.TABLE_NAME, "id_j=?", new String[]{bean.getId()});
            ContentValues values = new ContentValues();
            values.put("id_j", bean.getId());
            values.put("json", bean.getJson_self());
            database.insert(MusicRecordDbHelper.TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The VIP state may have changed (VIP sign tapped on the music page): the rows redraw. */
    public void refreshList() {
        stopPlay();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The music page is closing the search: playback stops and the keyboard goes away. */
    public void handleBack() {
        stopPlay();
        if (searchEdit != null) {
            Tools.hideSoftInput(searchEdit);
        }
        if (musicPlayer != null && playerOwner != null) {
            musicPlayer.onPause(playerOwner);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (musicPlayer != null && playerOwner != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
            musicPlayer.onPause(playerOwner);
        } else {
            pausePlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.abandon();
        }
        if (downloader != null) {
            downloader.cancel();
        }
        releasePlayer();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** The small bar over the results that shows while a result is previewed. */
    static class PlayerBar {
        private final View view;

        PlayerBar(View view) {
            this.view = view;
        }

        void setShowing(boolean showing) {
            if (view != null) {
                view.setVisibility(showing ? View.VISIBLE : View.GONE);
            }
        }

        void hide() {
            setShowing(false);
        }
    }
}
