/*
 * Screen for picking music by category. It fetches the category list and shows it as a horizontal
 * tab row above a ViewPager of MusicNetworkFragment pages. It plays a chosen song from its
 * downloaded mp3 and keeps saved songs in an SQLite table named record. onViewCreated wires the
 * views and database, shows the loading indicator and calls loadTypes, whose TypeListRequest posts
 * ParseTypesTask to the main handler; that task fills typeList and calls setupPager. The helper
 * listener classes each hold this fragment and read or change its package-private fields, mainly
 * pendingBean, playingBean, mediaPlayer and selectedIndex.
 */
package com.media.editor.material.audio.music_new;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.engine.logger.FileUriUtils;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐分类选择界面
 */

public class MusicTypeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView searchImage;
    RecyclerView typeRecycler;
    ViewPager typeViewPager;
    LinearLayout emptyLayout;
    private TextView retryView;

    TypeTabAdapter typeAdapter;
    TypePagerAdapter typePagerAdapter;
    /**
     * The list starts with the local recent entry at index 0, followed by the server categories;
     * tabs and pages follow the same order.
     */
    List<MusicTypeBean> typeList;
    private HttpCallback httpCallback;

    /**
     * Set by the page-level selection logic; MusicPlayCallback.play compares it with playingBean
     * to detect a change of song.
     */
    MusicSingleBean pendingBean;    //准备播放的bean
    MusicSingleBean playingBean;    //正在播放的bean

    /**
     * Stays true until TypePageChangeListener sees its first page selection, which it ignores.
     * This keeps the initial selection from stopping playback, logging an event or changing
     * selectedIndex.
     */
    boolean firstSelect = true;
    /**
     * Main-thread handler; HTTP callbacks and the download path post their view work here.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Values above 0 make statistics events report "split", anything else "edit". setupPager also
     * passes this value to every page through setCategoryId.
     */
    long fromSplitId = -1;

    /**
     * TypePageChangeListener updates this only after calling stopPlaying, so stopPlaying always
     * acts on the page that was showing.
     */
    int selectedIndex = 1;   //当前选中的下标，推荐是1
    /**
     * DeleteSongClickListener dismisses this dialog before acting.
     */
    ConfirmDialog2 copyrightDialog;

    AudioSelectListener playListener;
    MusicLoadListener typeCallback;
    /**
     * Receives playbackCallback through onStart and onPause from updatePlayState, stopPlaying and
     * the media listeners.
     */
    PlayStateCallback playerController;
    private OnSearchOpenListener searchCallback;
    /**
     * Passed to each page as its need-reload flag in setupPager.
     */
    private boolean autoPlay;

    /**
     * Created on the first download and reused for later ones.
     */
    private FileDownloader downloader;
    /**
     * At most one player exists at a time: startPlayer releases the old one before creating a new
     * one, and releasePlayer sets this field to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Opened lazily by initDatabase and closed by releaseResources; saveRecord and deleteRecord
     * reopen it when it is null.
     */
    private SQLiteDatabase database;
    private MusicRecordDbHelper dbHelper;


    /**
     * Each setter returns this, so the caller can chain them while configuring the fragment before
     * it is shown.
     */
    public MusicTypeFragment setPlayListener(AudioSelectListener playListener) {
        this.playListener = playListener;
        return this;
    }

    public MusicTypeFragment setTypeCallback(MusicLoadListener typeCallback) {
        this.typeCallback = typeCallback;
        return this;
    }

    public MusicTypeFragment setPlayerController(PlayStateCallback playerController) {
        this.playerController = playerController;
        return this;
    }

    public MusicTypeFragment setSearchCallback(OnSearchOpenListener searchCallback) {
        this.searchCallback = searchCallback;
        return this;
    }

    public MusicTypeFragment setFromSplitId(long fromSplitId) {
        this.fromSplitId = fromSplitId;
        return this;
    }

    public MusicTypeFragment setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first so that initList can attach adapters, and loadTypes runs last
        // because offline it changes view visibility at once.
        initViews(view);
        initList();
        LoadingHelper.getInstance().show(getActivity());
        // Created here rather than at field time; CompletionListener, PlayErrorListener and
        // updatePlayState skip the controller call while this is null.
        playbackCallback = new MusicPlayCallback(MusicTypeFragment.this);
        // Registered through a static setter on MusicSelectFragment, so the listener reaches this
        // instance through StopOnNetBackListener.
        MusicSelectFragment.setOnNetBackListener(new StopOnNetBackListener(this));
        loadTypes();
    }

    private void initViews(View view) {
        typeRecycler = view.findViewById(R.id.music_type_recycler);
        searchImage = view.findViewById(R.id.search_img);
        typeViewPager = view.findViewById(R.id.music_viewpager);
        emptyLayout = view.findViewById(R.id.net_none);
        retryView = view.findViewById(R.id.tv_retry_action);
        retryView.setOnClickListener(new RetryClickListener(this));
    }

    private void initList() {
        initDatabase();
        typeAdapter = new TypeTabAdapter();
        typeAdapter.setTabListener(new TabSelectForwarder(this));
        typeRecycler.setAdapter(typeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        typeRecycler.setLayoutManager(layoutManager);
        typeViewPager.addOnPageChangeListener(new TypePageChangeListener(this));
        searchImage.setOnClickListener(this);
    }

    private void initDatabase() {
        dbHelper = new MusicRecordDbHelper(getContext());
        database = dbHelper.getWritableDatabase();
    }

    @Override
    public void onClick(View view) {
        // Opening search first stops any song that is playing. The statistics event is logged only
        // when isOverSea is false, and any error it throws is swallowed.
        if (view.getId() == R.id.search_img) {
            //搜索
            if (playingBean != null) {
                stopPlaying();
            }
            if (searchCallback != null) {
                searchCallback.onSearchOpen(false);
            }
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> mapData = new HashMap<>();
                    if (fromSplitId > 0) {
                        mapData.put("from", "split");
                    } else {
                        mapData.put("from", "edit");
                    }
                    StatisticsHelper.logEvent(getContext(), "qhme_video_open_music_search", mapData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void loadTypes() {
        // When offline it shows the empty layout with its retry button, hides tabs and pager,
        // shows a toast and hides the loading indicator the caller showed.
        if (!Tools.isNetworkConnected(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
            typeViewPager.setVisibility(View.GONE);
            typeRecycler.setVisibility(View.GONE);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            LoadingHelper.getInstance().hide();
            return;
        }
        // Abandoning the previous request lets ParseTypesTask drop a late response through its
        // isAbandoned check, so only the newest list is applied.
        if (null != httpCallback) {
            httpCallback.abandon();
        }
        httpCallback = new TypeListRequest(this);
        BaseHttp.getTypeList5(httpCallback);
    }

    final void setupPager() {
        // getChildFragmentManager needs an attached fragment, so the adapter is only created while
        // getHost is non-null.
        if (getHost() != null) {
            typePagerAdapter = new TypePagerAdapter(getChildFragmentManager(), typeList.size());
        }
        if (null == typePagerAdapter) {
            return;
        }
        // Adds one page per category in typeList order, so page index equals tab index and the
        // count given to the adapter matches fragments.size().
        for (MusicTypeBean item : typeList) {
            MusicNetworkFragment fragment = new MusicNetworkFragment()
                    .setCategoryId(fromSplitId)
                    .setCategory(item.getId())
                    .setBaseUrl(item.getDataurl())
                    .setLoadingListener(typeItemListener)
                    .setNeedReload(autoPlay);
            typePagerAdapter.addTypeFragment(fragment);
        }
        typeViewPager.setAdapter(typePagerAdapter);
        // Keeping every page alive means the entries in typePagerAdapter.fragments keep their
        // adapters for stopPlaying and refreshVipState.
        typeViewPager.setOffscreenPageLimit(typeList.size());
        // Opens on index 1, the first server category after the recent tab, which matches the
        // initial value of selectedIndex.
        typeViewPager.setCurrentItem(1);
    }

    /**
     * One instance is shared by all pages as their loading listener.
     */
    MusicSelectListener typeItemListener = new MusicActionHandler(this);

    /**
     * Routes on the bean's current state: playing calls onStart with the play flag, and any other
     * state calls onPause. A null bean, controller or callback does nothing.
     */
    void updatePlayState(MusicSingleBean bean, boolean play) {
        if (null == bean) {
            return;
        }
        if (playerController != null && playbackCallback != null) {
            if (bean.state == PlayState.playing) {
                playerController.onStart(play, playbackCallback);
            } else {
                playerController.onPause(playbackCallback);
            }
        }
    }

    /**
     * Marks the playing bean paused, notifies the controller, redraws its row as not playing and
     * clears playingBean. It then clears the selected bean of the page at selectedIndex.
     * Exceptions are swallowed, and the static selectedPosition is reset to -1 in every case, even
     * when nothing was playing.
     */
    final void stopPlaying() {
        try {
            if (playingBean != null) {
                playingBean.state = PlayState.pause;
                playerController.onPause(playbackCallback);
                MusicHolderHelper.refreshHolder(playingBean.mainViewHolder, playingBean.mainViewHolder.getPlayView(), false);
                playingBean = null;
                // Each link of the chain, and the index range, is checked before indexing into the
                // pages.
                if (typePagerAdapter != null && typePagerAdapter.fragments != null
                        && typePagerAdapter.fragments.size() > selectedIndex
                        && selectedIndex >= 0
                        && typePagerAdapter.fragments.get(selectedIndex).adapter != null
                        && typePagerAdapter.fragments.get(selectedIndex).adapter.selectedBean != null) {
                    typePagerAdapter.fragments.get(selectedIndex).adapter.selectedBean.state = PlayState.pause;
                    typePagerAdapter.fragments.get(selectedIndex).adapter.selectedBean = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MusicHolderHelper.selectedPosition = -1;
    }

    /**
     * Looks for the download directory plus id plus .mp3; a directory ".../music/" and id "42"
     * give ".../music/42.mp3". On a hit it also stores that path in the bean, which startPlayer
     * needs.
     */
    boolean isDownloaded(MusicSingleBean bean) {
        if (null == bean) {
            return false;
        }
        final String filePath = AudioPlayerManager.getInstance().getDownloadDir(getContext());
        final String path = filePath + bean.getId() + ".mp3";
        if (FileUtil.isFileExists(path)) {
            bean.setFilePath(path);
            return true;
        }
        return false;
    }

    void downloadSong(MusicSingleBean bean) {
        if (null == bean) {
            // Even a null bean posts HideLoadingTask2, so a loading indicator shown by the caller
            // is removed on the main thread.
            handler.post(new HideLoadingTask2(this));
            return;
        }
        if (null == downloader) {
            downloader = new FileDownloader();
        }
        final String filePath = AudioPlayerManager.getInstance().getDownloadDir(getContext());
        final String path = filePath + bean.getId() + ".mp3";
        // Uses the same path as isDownloaded, so a finished file is found there next time;
        // DownloadProgressListener receives the bean and path to act on.
        downloader.download(getActivity(), bean.getUrl(), path, new DownloadProgressListener(this, bean, path));
    }

    /**
     * Assigned in onViewCreated.
     */
    PlaybackController playbackCallback;
    /**
     * These three listeners are created once and attached to every new player in startPlayer.
     */
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    MediaPlayer.OnErrorListener errorListener = new PlayErrorListener(this);

    final void startPlayer() {
        // Does nothing unless playingBean has a file path, as set by isDownloaded.
        if (null != playingBean && !TextUtils.isEmpty(playingBean.getFilePath())) {
            // Releasing first keeps a single player alive and drops the previous song.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            try {
                Uri dataUri;
                dataUri = FileUriUtils.getUriForFile(getContext(), new File(playingBean.getFilePath()));
                mediaPlayer.setDataSource(getContext(), dataUri);
                // This method never calls start; PreparedListener starts playback and seeks to the
                // start offset.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final void releasePlayer() {
        try {
            if (null != mediaPlayer) {
                // pause throws IllegalStateException in some player states, so it has its own try
                // and release still runs.
                try {
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                // The null value signals that no player exists, which the null checks in
                // MusicPlayCallback and PreparedListener rely on.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void saveRecord(MusicSingleBean bean) {
        // Beans without their own json are skipped. Otherwise any existing row for the id is
        // deleted before a new id_j/json row is inserted, so saving the same bean twice leaves a
        // single row holding the latest json.
        if (null == bean) {
            return;
        }
        if (bean.getJson_self() == null || bean.getJson_self().equals("")) {
            return;
        }
        if (database == null) {
            initDatabase();
        }
        Cursor cursor = database.rawQuery("select * from record where id_j=?", new String[]{bean.getId()});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                deleteRecord(bean.getId());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("id_j", bean.getId());
        values.put("json", bean.getJson_self());
        database.insert("record", null, values);
    }

    /**
     * Deletes every row whose id_j matches, first reopening the database if releaseResources
     * closed it.
     */
    void deleteRecord(final String songId) {
        if (null == database) {
            initDatabase();
        }
        if (null != database) {
            database.delete("record", "id_j=?", new String[]{songId});
        }
    }

    /**
     * The count is fixed at construction while getItem indexes fragments, so setupPager adds
     * exactly count pages before the adapter is set on the pager.
     */
    class TypePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private int count;
        public List<MusicNetworkFragment> fragments = new ArrayList<>();

        public TypePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        public void addTypeFragment(MusicNetworkFragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    /**
     * Tab适配器
     */
    class TypeTabAdapter extends RecyclerView.Adapter {
        /**
         * Kept parallel to types, one flag per tab, and read by bindHolder to style each tab.
         */
        List<MusicTypeBean> types;
        List<Boolean> selectedFlags = new ArrayList<>();
        TabSelectListener tabListener;

        private TypeTabAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            TypeTabViewHolder holder = (TypeTabViewHolder) viewHolder;
            bindHolder(holder, i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public void setTabListener(TabSelectListener tabListener) {
            this.tabListener = tabListener;
        }

        public void setTypes(List<MusicTypeBean> types) {
            this.types = types;
            for (MusicTypeBean bean : types) {
                selectedFlags.add(false);
            }
            // Index 1 must exist. ParseTypesTask always puts the recent tab first, so one server
            // category is enough; with fewer entries set throws, and ParseTypesTask's catch
            // handles it as a failure.
            selectedFlags.set(1, true); //推荐默认选中
        }

        /**
         * Only index is flagged, every other tab is cleared, and all tabs are then rebound. An
         * index outside the list clears every flag.
         */
        public void selectTab(int index) {
            int i = 0;
            for (Boolean boolean1 : selectedFlags) {
                if (i == index) {
                    selectedFlags.set(i, true);
                } else {
                    selectedFlags.set(i, false);
                }
                i++;
            }
            notifyDataSetChanged();
        }

        @NonNull
        public TypeTabViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_music_select_type, null);
            return new TypeTabViewHolder(view);
        }

        public void bindHolder(@NonNull TypeTabViewHolder holder, int i) {
            MusicTypeBean bean = types.get(i);
            if (null == bean) {
                return;
            }
            holder.titleText.setText(bean.getTitle());
            TextPaint paint = holder.titleText.getPaint();
            // A selected tab shows its line with white bold text. Others show dimmed text and keep
            // the line invisible, which still takes up space, so every tab has the same height.
            holder.selectLine.setVisibility(selectedFlags.get(i) ? View.VISIBLE : View.INVISIBLE);
            holder.titleText.setTextColor(selectedFlags.get(i) ? Color.WHITE : Color.parseColor("#66FFFFFF"));
            paint.setFakeBoldText(selectedFlags.get(i));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabListener != null) {
                        // Uses the position from bind time; tabListener is a TabSelectForwarder,
                        // which moves the pager.
                        tabListener.onTabSelected(i);
                    }
                }
            });
            //flag为1时显示角标
            if (bean.getFlag() != null && bean.getFlag().equals("1")) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setTypes has run.
            if (types == null) {
                return 0;
            }
            return types.size();
        }

        class TypeTabViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView tabSign;
            View selectLine;
            ImageView indicator;

            public TypeTabViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.title_text);
                selectLine = itemView.findViewById(R.id.select_line);
                tabSign = itemView.findViewById(R.id.tab_sign);
                indicator = itemView.findViewById(R.id.item_indicator);
            }
        }
    }

    /**
     * Tab选择监听器
     */
    interface TabSelectListener {
        void onTabSelected(int index);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground.
        stopPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After this, saveRecord and deleteRecord reopen the database through initDatabase if they are
     * called again.
     */
    final void releaseResources() {
        if (null != dbHelper) {
            dbHelper.close();
            dbHelper = null;
        }
        if (null != database) {
            database.close();
            database = null;
        }
    }

    /**
     * The confirm button deletes the song's record and its cached file through
     * DeleteSongClickListener.
     */
    private void showCopyrightDialog(final String songId) {
        copyrightDialog = new ConfirmDialog2(getContext())
                .setTitle(ResourceUtil.getString(R.string.copyright_song_expired))
                .setButtons(new DeleteSongClickListener(this, songId), ResourceUtil.getString(R.string.ensure), "")
                .build();
        copyrightDialog.show();
    }
}
