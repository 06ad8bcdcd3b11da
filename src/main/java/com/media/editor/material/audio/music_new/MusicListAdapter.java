/*
 * Binds a list of MusicSingleBean tracks to a RecyclerView so the user can preview, trim and
 * choose one. A single selectedBean is shared by every row. Clicking a row toggles its play state,
 * moves the expanded start-time panel to it and reports through OnMusicActionListener. Dragging
 * the waveform in the selected row stores a pixel offset in that bean's startTime and shows the
 * matching time. When the slider settles, the selected track goes to onMusicPlay and a statistic
 * may be sent, while MusicHolderHelper draws the playing and paused visuals and holds the static
 * selected position that reset clears.
 */
package com.media.editor.material.audio.music_new;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.util.ClipboardUtils;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ChildSlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.MusicAudioView;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are either tracks, a local-mode import header or a load-more footer; only track rows get a
 * fully wired MusicViewHolder.
 */
public class MusicListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The header and footer rows are entries in this list too, marked by an empty URL or file
     * path, not extra positions added by the adapter.
     */
    private List<MusicSingleBean> musicList = new ArrayList<>();
    /**
     * The track whose row is expanded and driving playback, or null until the first row click;
     * read by every holder on bind and by the slide and scroll callbacks.
     */
    public MusicSingleBean selectedBean;
    OnMusicActionListener listener;
    /**
     * Set by addMusic for the whole list: true means local files (no cache check, fixed music
     * icon, header row possible), false means online tracks.
     */
    private boolean localMode;
    private MusicHolderHelper.HolderRegistry<MusicViewHolder> holderRegistry = new MusicHolderHelper.HolderRegistry<>();
    /**
     * Inclusive position range the caller reports as on screen; onClick rebinds the previously
     * selected row only when its position lies outside this range.
     */
    private int visibleStart = 0;
    private int visibleEnd = 3;
    /**
     * statPending marks that a different track was just started; onScrollChanged sends one slide
     * statistic for it, at least 1000 ms after the last one recorded in lastStatTime.
     */
    private long lastStatTime = 0;
    private boolean statPending = false;
    /**
     * Loading-bar animation shared by all holders, built on the first onWaveLoadStart.
     */
    private TranslateAnimation animation;
    /**
     * Length of the clip to fill, or -1 when none is set; a positive value replaces the 3000
     * default in getEffectiveDuration, enables the too-short toast and tags statistics as split.
     */
    private long fixedDuration = -1;
    /**
     * Time of the last drag-limit toast; 0 means none yet, and later toasts wait 2000 ms.
     */
    private long lastToastTime = 0;

    /**
     * View type ids returned by getItemViewType and mapped to layouts in createItemHolder.
     */
    private int footerViewType = 1;
    private int itemViewType = 2;
    private int headerViewType = 3;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    public void setFixedDuration(long duration) {
        this.fixedDuration = duration;
    }

    /**
     * Minimum length that must remain after the start point, in ms like totalDuration in
     * onSlideScrollChanged.
     */
    private long getEffectiveDuration() {
        return fixedDuration > 0 ? fixedDuration : 3000;
    }

    /**
     * Appends rather than replaces; the latest call sets localMode for the whole list, and a null
     * list changes nothing. Returns this for chaining.
     */
    public MusicListAdapter addMusic(List<MusicSingleBean> data, boolean localMode) {
        if (data == null) {
            return this;
        }
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        musicList.addAll(data);
        this.localMode = localMode;

        notifyDataSetChanged();
        return this;
    }

    /**
     * Swaps in a new empty list, so a list obtained earlier from getMusicList no longer follows
     * the adapter.
     */
    public void clearMusic() {
        if (musicList != null) {
            musicList.clear();
        }
        musicList = new ArrayList<>();
    }

    /**
     * Drops the playing selection before the list is filled again (a new search), so no row of
     * the old results keeps its playing state.
     */
    public void reset() {
        if (selectedBean != null) {
            selectedBean.state = PlayState.pause;
            selectedBean = null;
        }
        MusicHolderHelper.selectedPosition = -1;
    }

    public List<MusicSingleBean> getMusicList() {
        return musicList;
    }

    public void setVisibleRange(int start, int end) {
        this.visibleStart = start;
        this.visibleEnd = end;
    }

    /**
     * Only track rows get a holder built with isMainViewHolder true; header, footer and any other
     * type inflate their layout but leave every child view field null.
     */
    public MusicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        MusicViewHolder holder = null;
        if (viewType == itemViewType) {
            holder = new MusicViewHolder((ViewGroup) (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_recycler_music, parent, false), true);
        } else if (viewType == headerViewType) {
            holder = new MusicViewHolder((ViewGroup) (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_recycler_music_header, parent, false), false);
        } else {
            holder = new MusicViewHolder((ViewGroup) (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_recycler_music_footer, parent, false), false);
        }
        return holder;
    }

    /**
     * A position outside the list yields a null bean, which bind ignores; header and footer rows
     * are never bound.
     */
    public void bindViewHolder(MusicViewHolder holder, int listPosition) {
        int position = listPosition;
        MusicSingleBean bean = null;
        if (musicList == null || musicList.size() <= position || position < 0) {
            bean = null;
        } else {
            bean = musicList.get(position);
        }

        if (getItemViewType(position) == itemViewType) {
            holder.bind(position, bean);
        }
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    public MusicListAdapter setOnMusicActionListener(OnMusicActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Online, the last entry with no URL is the footer; local, the last entry with no file path is
     * the footer and entry 0 with no file path is the header. With one local entry lacking a path,
     * position 0 is also last, so it becomes the footer. Any exception, such as a null entry,
     * falls back to a track row.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (!localMode) {
                if (position == getItemCount() - 1) {
                    if (musicList != null && (musicList.get(position).getUrl() == null || musicList.get(position).getUrl().isEmpty())) {
                        // 加载更多
                        return footerViewType;
                    }
                }
            } else {
                if (position == getItemCount() - 1) {
                    if (musicList != null && (musicList.get(position).getFilePath() == null || musicList.get(position).getFilePath().isEmpty())) {
                        // 加载更多
                        return footerViewType;
                    }
                } else if (position == 0) {
                    if (musicList != null && (musicList.get(position).getFilePath() == null || musicList.get(position).getFilePath().isEmpty())) {
                        // 导入本地音乐头部文件

                        return headerViewType;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemViewType;
    }

    /**
     * Returns whether the track can play without the network: always in local mode; online, only
     * when a file named by the track id plus .mp3 exists in the music directory, whose path is
     * then stored on the bean. A null bean gives false.
     */
    private boolean prepareLocalFile(MusicSingleBean bean) {
        if (bean == null) {
            return false;
        }

        if (localMode) {
            return true;
        }

        String musicDir = AudioPlayerManager.getInstance().getMusicDir(context);
        if (FileUtil.isFileExists(musicDir + bean.getId() + ".mp3")) {
            bean.setFilePath(musicDir + bean.getId() + ".mp3");
            return true;
        }

        return false;
    }

    /**
     * Holder for one row; track rows also listen for clicks, long presses, waveform loading and
     * the horizontal start-time slider.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, MusicHolderHelper.PlayingHolder, SlideScrollListener, MusicAudioView.WaveListener, SlowScrollView.ScrollStateListener {

        private RelativeLayout contentLayout;
        private RelativeLayout startLayout;
        private RelativeLayout coverLayout;
        private RelativeLayout loadingLayout;
        public ImageView thumbImage;
        private ImageView thumbCover;
        public ImageView playStateImage;
        public TextView useButton;
        private TextView titleText;
        private TextView authorDurationText;
        private TextView startTimeText;
        public ImageView textOverCover;
        private ImageView loadingAnim;

        private ChildSlideHorizontalScrollView slideScrollView;
        public MusicAudioView audioView;

        private FrameLayout thumbLayout;
        public LinearLayout nameArea;

        private ImageView vipTag;

        private View copyrightLayout;
        private View copyButton;
        private TextView copyrightText;

        public MusicSingleBean bean;

        /**
         * With isMainViewHolder false every lookup is skipped and all view fields stay null.
         */
        public MusicViewHolder(ViewGroup itemView, boolean isMainViewHolder) {
            super(itemView);

            if (isMainViewHolder) {

                contentLayout = (RelativeLayout) itemView.findViewById(R.id.music_content);

                startLayout = (RelativeLayout) itemView.findViewById(R.id.start_layout);

                coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_rl);

                loadingLayout = (RelativeLayout) itemView.findViewById(R.id.music_loading_layout);

                thumbImage = (ImageView) itemView.findViewById(R.id.music_thumb);
                thumbCover = (ImageView) itemView.findViewById(R.id.thumb_cover);
                playStateImage = (ImageView) itemView.findViewById(R.id.play_state);
                useButton = (TextView) itemView.findViewById(R.id.music_use);
                TextSizeUtils.fitTextSizeDp(useButton, ResourceUtil.getString(R.string.use), 44);

                titleText = (TextView) itemView.findViewById(R.id.music_name);
                authorDurationText = (TextView) itemView.findViewById(R.id.music_author_duration);
                startTimeText = (TextView) itemView.findViewById(R.id.start_time);

                textOverCover = (ImageView) itemView.findViewById(R.id.text_over_cover);
                loadingAnim = (ImageView) itemView.findViewById(R.id.loading_anim);

                slideScrollView = (ChildSlideHorizontalScrollView) itemView.findViewById(R.id.slide_scroll_view);

                audioView = (MusicAudioView) itemView.findViewById(R.id.music_audio_view);

                thumbLayout = (FrameLayout) itemView.findViewById(R.id.thumb_layout);

                nameArea = (LinearLayout) itemView.findViewById(R.id.music_name_area);

                vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);

                copyrightLayout = itemView.findViewById(R.id.copy_right_layout);
                copyButton = itemView.findViewById(R.id.copy);
                copyrightText = (TextView) itemView.findViewById(R.id.copy_right_text);

                // The waveform is 540 dp wider than the screen; onSlideScrollChanged treats 540 dp
                // of scroll as the whole track length when turning an offset into time.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) audioView.getLayoutParams();
                lp.width = ScreenUtil.getScreenWidth(MusicListAdapter.this.context) + DensityUtil.dp2px(MusicListAdapter.this.context, 540);
                audioView.setLayoutParams(lp);
            }
        }

        @Override
        public View getSlideView() {
            return startLayout;
        }

        @Override
        public View getPlayView() {
            return playStateImage;
        }

        /**
         * Registers this holder for its position and links the bean back to it, so a later click
         * can reach the row of the previously selected track. The slider is restored to the bean's
         * saved pixel offset.
         */
        public void bind(int position, MusicSingleBean bean) {
            if (bean == null) {
                return;
            }
            holderRegistry.put(this, position);
            bean.mainViewHolder = this;
            this.bean = bean;
            this.bean.position = position;
            // Local rows show the music icon and only the duration; online rows load the thumbnail
            // with Picasso and show author | duration, or the duration alone when the author is
            // empty.
            if (localMode) {
                thumbImage.setImageResource(R.drawable.videoedit_function_main_music_native);
                thumbCover.setVisibility(View.GONE);
                if (bean.getDurationformat() != null) {
                    authorDurationText.setText(bean.getDurationformat());
                }
            } else {
                if (bean.getThumb() != null && !bean.getThumb().isEmpty()) {
                    Picasso.with(context).load(bean.getThumb()).into(thumbImage);
                } else {
                    thumbImage.setImageResource(R.drawable.videoedit_function_main_music_native);
                }
                thumbCover.setVisibility(View.GONE);
                if (bean.getAuthor() != null && bean.getDurationformat() != null) {
                    if (!TextUtils.isEmpty(bean.getAuthor())) {
                        authorDurationText.setText(bean.getAuthor() + " | " + bean.getDurationformat());
                    } else {
                        authorDurationText.setText(bean.getDurationformat());
                    }
                }
            }

            if (bean.getTitle() != null) {
                titleText.setText(bean.getTitle());
            }

            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
            audioView.setListener(this);

            useButton.setOnClickListener(this);

            slideScrollView.scrollTo(bean.startTime, 0);
            slideScrollView.setSlideScrollListener(this);
            slideScrollView.setScrollViewStateChange(this);

            VipManager.getInstance().setVipVisibilityByType(vipTag, bean.getVip());

            // isOpen sets the start panel's initial visibility and alpha; the selection check that
            // follows may still show or hide it.
            if (!bean.isOpen) {
                startLayout.setVisibility(View.GONE);
                startLayout.setAlpha(0f);
            } else {
                startLayout.setVisibility(View.VISIBLE);

                copyrightText.setText(bean.getCopyright_desc());

                startLayout.setAlpha(1f);
            }

            // Selection is matched by title, so two tracks with the same title both show as
            // selected; a null title matches only a null title.
            if (selectedBean != null) {
                if (TextUtils.equals(selectedBean.getTitle(), bean.getTitle())) {
                    MusicHolderHelper.showStartLayout(this, getSlideView(), false);

                    showCopyright(bean);

                    if (selectedBean.state == PlayState.playing) {
                        MusicHolderHelper.setPlaying(this);
                    } else {
                        MusicHolderHelper.setPaused(this);
                    }
                } else {
                    MusicHolderHelper.hideStartLayout(this, getSlideView(), false);
                    MusicHolderHelper.setPaused(this);
                }
            } else {
                MusicHolderHelper.hideStartLayout(this, getSlideView(), false);
                MusicHolderHelper.setPaused(this);
            }
        }

        private void showCopyright(MusicSingleBean bean) {
            if (TextUtils.isEmpty(bean.getCopyright_desc())) {
                copyrightLayout.setVisibility(View.GONE);
            } else {
                copyrightLayout.setVisibility(View.VISIBLE);
                copyrightText.setText(bean.getCopyright_desc());
                copyButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The Use button hands this row's bean to onMusicClick without touching play state.
            if (v.getId() == R.id.music_use) {
                if (listener != null) {
                    listener.onMusicClick(bean);
                }
            } else if (v.getId() == R.id.music_content) {
                if (bean == null) {
                    return;
                }

                // Without a cached or local file the network is required; when it is down a toast
                // is shown and the bean's state stays as it was.
                if (!prepareLocalFile(bean)) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.net_error_desc));
                        return;
                    }
                }

                // Any state other than pause becomes pause.
                if (bean.state == PlayState.pause) {
                    bean.state = PlayState.playing;
                } else {
                    bean.state = PlayState.pause;
                }
                if (listener != null) {

                    // No previous selection: expand this row and load its waveform from the start.
                    if (selectedBean == null) {
                        statPending = true;
                        if (bean.mainViewHolder != null) {
                            MusicHolderHelper.showStartLayout(bean.mainViewHolder, bean.mainViewHolder.getSlideView(), true);
                            showCopyright(bean);
                        }
                        audioView.setStartFromFirst(true);
                        audioView.setData(bean);
                    } else {
                        // Same-track test: by file path when this bean has one, else by title;
                        // statPending ends up true only for a different track.
                        if (!TextUtils.isEmpty(bean.getFilePath())) {
                            statPending = bean.getFilePath().equals(selectedBean.getFilePath()) ? false : true;
                        } else {
                            statPending = TextUtils.equals(bean.getTitle(), selectedBean.getTitle()) ? false : true;
                        }
                        // Different track: collapse the old row and expand this one.
                        if (statPending) {
                            if (selectedBean.mainViewHolder != null) {
                                MusicHolderHelper.hideStartLayout(selectedBean.mainViewHolder, selectedBean.mainViewHolder.getSlideView(), true);
                                MusicHolderHelper.showStartLayout(bean.mainViewHolder, bean.mainViewHolder.getSlideView(), true);
                                showCopyright(bean);
                            }
                            audioView.setStartFromFirst(true);
                            audioView.setData(bean);
                        } else {
                            // Same track: only the play icon flips, and resuming reloads the
                            // waveform from the start.
                            if (bean.state == PlayState.pause) {
                                MusicHolderHelper.setPaused(selectedBean.mainViewHolder);
                            } else if (bean.state == PlayState.playing) {
                                MusicHolderHelper.setPlaying(selectedBean.mainViewHolder);
                                audioView.setStartFromFirst(true);
                                audioView.setData(selectedBean);
                            }
                        }
                    }

                    // needStartTime is always true here, and the listener receives the bean after
                    // its state has flipped.
                    listener.onMusicPlay(bean, true);
                }

                // The previous selection loses its open flag and, if its title differs, its
                // playing state. It is rebound only outside visibleStart..visibleEnd: with a range
                // of 0..3, a previous selection at 7 gets notifyItemChanged, one at 2 does not.
                bean.isOpen = true;
                if (selectedBean != null) {
                    selectedBean.isOpen = false;
                    if (!TextUtils.equals(selectedBean.getTitle(), bean.getTitle())) {
                        selectedBean.state = PlayState.pause;
                    }
                    if (selectedBean.position < visibleStart || selectedBean.position > visibleEnd) {
                        notifyItemChanged(selectedBean.position);
                    }
                }
                selectedBean = bean;
            } else if (v.getId() == R.id.copy) {
                ClipboardUtils.copyToClipboard(MusicListAdapter.this.context, bean.getCopyright_desc());
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.copy_right_copied));
            }
        }

        @Override
        public void onWaveLoadStart() {
            // 显示loading
            loadingLayout.setVisibility(View.VISIBLE);
            // Slides the bar from 0 to half the screen width every 1000 ms, restarting until
            // onWaveLoadEnd clears it.
            if (animation == null) {
                animation = new TranslateAnimation(0, ScreenUtil.getScreenWidth(context) / 2, 0, 0);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(1000);
                animation.setRepeatMode(Animation.RESTART);
            }
            loadingAnim.startAnimation(animation);
        }

        @Override
        public void onWaveLoadEnd() {
            loadingLayout.setVisibility(View.INVISIBLE);
            loadingAnim.clearAnimation();
        }

        /**
         * Works on selectedBean, not this row's bean; duration is in seconds, so totalDuration is
         * in ms. The drag ratio x / 540dp must stay below 1 - effectiveDuration / totalDuration.
         * Example: 60000 ms and 3000 give 0.95, so with 540 dp = 1620 px any x of 1539 or more
         * snaps back to the saved start. A parse failure or null selection is caught and only
         * logged.
         */
        @Override
        public void onSlideScrollChanged(int x, int y, int oldY) {
            try {
                long totalDuration = Integer.parseInt(selectedBean.getDuration()) * 1000;
                // 剩余时长不足时回弹并提示
                if (((double) x / (double) DensityUtil.dp2px(context, 540)) >= (1 - (double) getEffectiveDuration() / (double) totalDuration)) {
                    slideScrollView.smoothScrollTo(selectedBean.startTime, 0);
                    // When the fixed clip is longer than the track the threshold is negative, so
                    // every drag snaps back and the toast says the music is too short.
                    if (fixedDuration > 0 && fixedDuration > totalDuration) {
                        // Toasts of either kind come at most once per 2000 ms.
                        if (lastToastTime == 0 || (System.currentTimeMillis() - lastToastTime >= 2000)) {
                            lastToastTime = System.currentTimeMillis();
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_too_short_cannot_drag));
                        }
                    } else {
                        if (lastToastTime == 0 || (System.currentTimeMillis() - lastToastTime >= 2000)) {
                            lastToastTime = System.currentTimeMillis();
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.slide_to_the_end));
                        }
                    }
                } else {
                    // An accepted drag stores the pixel offset as the start, which bind and the
                    // snap-back reuse.
                    selectedBean.startTime = x;
                    if (x <= 0) {
                        startTimeText.setText("00:00");
                    } else {
                        // Example: x = 810 of 1620 px on a 60000 ms track gives 30000 ms, shown
                        // with one decimal; above 60000 ms the minutes format is used.
                        double per = x / (double) DensityUtil.dp2px(context, 540);
                        long realTime = (long) (per * totalDuration);

                        if (realTime > 60 * 1000) {
                            startTimeText.setText(TimeFormatUtils.formatDuration((int) realTime));
                        } else {
                            startTimeText.setText(TimeFormatUtils.formatSecondsOneDecimal(realTime));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPointerDown(MotionEvent event) {

        }

        @Override
        public void onPointerMove(MotionEvent event) {

        }

        @Override
        public void onPointerUp(MotionEvent event) {
            int action = event.getAction();
        }

        /**
         * Returns true so the long press is consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            if (view == contentLayout) {
                if (listener != null) {
                    listener.onMusicLongClick(bean);
                }
            }
            return true;
        }

        /**
         * Acts only on IDLE, with a listener and a selection: the selected track is set to playing
         * and passed to onMusicPlay with needStartTime true.
         */
        @Override
        public void onScrollChanged(SlowScrollView.ScrollType type) {

            if (type == SlowScrollView.ScrollType.IDLE) {

                if (listener != null) {

                    if (selectedBean == null) {
                        return;
                    }

                    // 这里根据bean的状态，如果是暂停，就设置播放。
                    if (selectedBean.state == PlayState.pause) {
                        selectedBean.state = PlayState.playing;
                    }
                    MusicHolderHelper.setPlaying(selectedBean.mainViewHolder);
                    listener.onMusicPlay(selectedBean, true);

                    // Source is split when fixedDuration is set, else edit. Overseas builds skip
                    // only the event; the timestamp is still stamped and statPending cleared.
                    // statPending stays set until this branch runs.
                    if (statPending && System.currentTimeMillis() - lastStatTime > 1000) {
                        if (!MediaApplication.isOverSea()) {
                            HashMap<String, String> map = new HashMap<>();
                            if (fixedDuration > 0) {
                                map.put("from", "split");
                            } else {
                                map.put("from", "edit");
                            }
                            StatisticsHelper.onEvent(context, "qhme_video_music_slide_scroll", map);
                        }
                        lastStatTime = System.currentTimeMillis();
                        statPending = false;
                    }
                }
            }
        }
    }

    /**
     * onMusicClick comes from the Use button, onMusicPlay after a row toggles or the slider
     * settles, and onMusicLongClick from a long press on a row.
     */
    public interface OnMusicActionListener {
        void onMusicClick(MusicSingleBean bean);

        void onMusicPlay(MusicSingleBean bean, boolean needStartTime);

        void onMusicLongClick(MusicSingleBean bean);
    }
}
