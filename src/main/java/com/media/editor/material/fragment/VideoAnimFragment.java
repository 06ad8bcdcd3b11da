/*
 * Shows a bottom panel where the user picks an animation effect for one video clip, downloads it
 * if needed, applies it through the editor, and sets how long it lasts with a seek bar. The caller
 * first hands over the editor and the clip through the two setters. onViewCreated then wires the
 * views and loads the effect list through AnimHelper. A successful load fills the list via
 * bindAnimList, and taps flow through onItemClick to either startDownload or applyAnim.
 * currentFilter holds the live filter and originalFilter holds the state captured at bind time, so
 * cancel can restore the clip and confirm can tell whether anything changed.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.VideoAnimAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.helper.AnimHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.view.ProgressWheel;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoAnimFragment extends BaseEditFragment {
    private final String logTag = "FragmentVideoAnim";
    // 数据
    private List<VideoAnimBean.ListBean> beans = new ArrayList<>();
    // 适配器
    private VideoAnimAdapter adapter;
    // 标题栏组件引用
    private TitleBarHolder titleBar;

    // UI 组件
    RelativeLayout netErrorLayout;
    private RecyclerView recyclerView;
    PageStateLayout pageStateLayout;
    SeekBarLayoutView seekBar;

    /**
     * Static, so the value outlives this fragment: it is set once bindAnimList succeeds and
     * decides both whether onViewCreated loads at once or after a delay and the flag given to
     * loadAnims.
     */
    public static boolean dataLoaded;
    Context context;

    private String downloadDir;
    /**
     * Position in beans, where 0 is the prepended "none" item and -1 means no selection has been
     * resolved yet; bindAnimList only searches for the applied effect while this is at most 0.
     */
    private int selectedIndex = -1;

    /**
     * Becomes true after the downloader reports dialogSure, and is passed inverted to
     * FileDownloader.download, so later downloads in this fragment start with false.
     */
    boolean mobileConfirmed = false;
    private DecimalFormat timeFormat;
    /**
     * True when the clip already had an animation at bind time or after a seek-bar release, and
     * cleared by picking "none"; applyAnim only carries over the previous timing while it is set.
     */
    boolean animEdited = false;
    public EditFragment editorFragment;
    private long offsetTime;
    /**
     * Timeline offset of the clip, read once in setMediaData; refreshSticker adds it to the
     * filter's clip-relative times to place the preview range on the timeline.
     */
    private long axisStartTime;
    private AnimHelper animHelper;

    private KeyEventListener keyListener;

    /**
     * Arguments stay empty; the editor and the clip arrive through setEditorAndCallback and
     * setMediaData after construction.
     */
    public static VideoAnimFragment newInstance() {
        Bundle args = new Bundle();
        VideoAnimFragment fragment = new VideoAnimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    FileDownloader downloader;
    private VideoAnimBean animBean;
    /**
     * Starts as the same object as mediaData.qhVideoAnimFilter, so clamping it in bindAnimList
     * also changes the clip's filter; it is null whenever no effect is applied.
     */
    QhVideoAnimFilter currentFilter;
    /**
     * Built from the clip's filter in bindAnimList; applyFilter restores it on cancel and
     * isFilterChanged compares against it on confirm.
     */
    private QhVideoAnimFilter originalFilter;
    MediaData mediaData;
    /**
     * Position the editor is sought to when filters are applied and when the sticker preview is
     * cleared.
     */
    long mediaStart;
    String effectId;

    /**
     * editorFragment is used by item taps, seek-bar releases, cancel and dismiss; callback is
     * released once in onDestroy.
     */
    public void setEditorAndCallback(EditFragment editorFragment, Releasable callback) {
        this.editorFragment = editorFragment;
        this.callback = callback;
    }

    public interface Releasable {
        void release();
    }

    private Releasable callback;


    /**
     * The clip's timeline offset is looked up here by its id, so sticker ranges computed later
     * rest on the offset the clip had at this call.
     */
    public void setMediaData(MediaData mediaData, long mediaStart) {
        this.mediaData = mediaData;
        this.mediaStart = mediaStart;
        this.axisStartTime = editor_context.getInstance().getOffsetById(mediaData.getId());
        Logger2.v("mtest", " mediaDataStartTInAxis: " + axisStartTime);
    }

    private int pageIndex;

    /**
     * The height accessors only store and return the integer they are given; nothing in this class
     * uses it as a size.
     */
    @Override
    public void setHeight(int height) {
        pageIndex = height;
    }

    @Override
    public int getHeight() {
        return pageIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_anim_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach so that download callbacks and bindAnimList can check for null and
        // skip work once the fragment has left its activity.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Releases the caller's callback and removes the key listener registered in onViewCreated, so
     * that registration does not outlive the panel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (callback != null) {
            callback.release();
        }
        if (keyListener != null) {
            EditFragment.removeOnKeyDownListener(keyListener);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Both flags are set before super.onViewCreated runs, so the base setup reads these
        // values.
        this.fullHeight = true;
        skipPlayerSetup=true;

        // The panel is pinned to the bottom with a fixed height of 280 dp, whatever size the
        // inflated layout asks for.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(280f));
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);

        super.onViewCreated(view, savedInstanceState);
        // The root and the page-state layout's first child are made non-clickable so they do not
        // consume taps themselves.
        view.setClickable(false);
        // Registered before the activity check below, so it is always paired with the removal in
        // onDestroy.
        keyListener = new EditorKeyListener();
        EditFragment.addOnKeyDownListener(keyListener);
        timeFormat = new DecimalFormat("0.0");
        PlayerLayoutControler.getInstance().dealStartPause();

        // Without an activity the views are left unbound, and the panel shows no list.
        if (getActivity() == null) {
            return;
        }
        netErrorLayout = view.findViewById(R.id.rlNetError);

        recyclerView = view.findViewById(R.id.rv);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        seekBar = view.findViewById(R.id.seek_layout);
        pageStateLayout.getChildAt(0).setClickable(false);

        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.video_anim));
        titleBar.getCancelButton().setOnClickListener(new CloseClickListener());

        titleBar.getConfirmButton().setOnClickListener(new ConfirmClickListener2());

        netErrorLayout.setOnClickListener(new NetRetryClickListener());

        pageStateLayout.setOnLoadingCancelListener(new LoadingCancelListener());
        initSeekBar();

        // When a list was already fetched in this process the helper is created and loading starts
        // at once; otherwise the first load is deferred by 220 ms through ThreadUtils2.
        if (dataLoaded) {
            initAnimHelper();
            refreshLoadingState();
        } else {
            ThreadUtils2.postDelayed(new DelayedLoadRunnable(),
                    220L);
        }
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_animation");
    }

    /**
     * Both null means unchanged; a new filter with no original means changed; a removed filter
     * counts as changed only when the original had a path and a positive end time. For example, an
     * original with endTime 0 removed gives false. When both exist, only endTime and filterPath
     * are compared.
     */
    final boolean isFilterChanged() {
        if (currentFilter == null && originalFilter == null) {
            return false;
        } else if (currentFilter != null && originalFilter == null) {
            return true;
        } else if (currentFilter == null && originalFilter != null) {
            return !TextUtils.isEmpty(originalFilter.filterPath) && originalFilter.endTime > 0;
        }
        if (currentFilter.endTime != originalFilter.endTime) {
            return true;
        }
        if (!TextUtils.equals(currentFilter.filterPath, originalFilter.filterPath)) {
            return true;
        }
        return false;
    }

    /**
     * A new helper is created on each call; an ERROR result is ignored, so the page stays in
     * whatever state loadAnims left it.
     */
    public void initAnimHelper() {
        this.animHelper = new AnimHelper(this);
        this.animHelper.setListener(new AnimHelper.ResultListener() {
            @Override
            public void onResult(RE_RESULT result, VideoAnimBean videoAnimBean) {
                switch (result) {
                    case SUC:
                        bindAnimList(videoAnimBean);
                        break;
                    case ERROR:
                        break;
                }
            }
        });
    }

    /**
     * Loads only while no non-empty list has been bound, and only once a helper exists; the second
     * argument is true until some instance has bound a list.
     */
    final void refreshLoadingState() {
        if ((animBean == null || animBean.getList().size() == 0)) {
            if (animHelper != null) {
                pageStateLayout.setLoadingType(PageStateLayout.LOADING_TYPE_CANCELABLE);
                if (dataLoaded) {
                    animHelper.loadAnims(pageStateLayout, false);
                } else {
                    animHelper.loadAnims(pageStateLayout, true);
                }
            }
        }
    }

    /**
     * 绑定适配器
     *
     * @param animBean 数据
     */
    private void bindAnimList(VideoAnimBean animBean) {
        // Runs only for a non-empty list. It first captures the clip's filter, then rebuilds beans
        // with the "none" entry at 0, marks download states, and resolves which entry is selected
        // before building the adapter and seek bar.
        if (!(animBean == null || animBean.getList().size() == 0)) {
            if (context == null || getActivity() == null) {
                Logger2.e(VideoAnimFragment.class.getName(), " context is null");
                return;
            }
            if (mediaData != null) {
                this.currentFilter = mediaData.qhVideoAnimFilter;
                if (null != currentFilter) {
                    // Clamps the effect to the clip's length: with beginTime 0 and endTime 2500, a
                    // filter ending at 4000 becomes endTime 2500 and maxT 2.5 seconds.
                    if (currentFilter.endTime > mediaData.endTime - mediaData.beginTime) {
                        currentFilter.endTime = mediaData.endTime - mediaData.beginTime;
                        currentFilter.maxT = currentFilter.endTime * 1.0f / 1000;
                    }
                }
                // Captured after the clamp, so the state restored on cancel already respects the
                // clip length.
                originalFilter = new QhVideoAnimFilter(mediaData.qhVideoAnimFilter);
                if (mediaData.haveVideoAnim()) {
                    animEdited = true;
                }
            }
            this.animBean = animBean;
            dataLoaded = true;
            beans.clear();

            // "无"动效
            VideoAnimBean.ListBean noneItem = new VideoAnimBean.ListBean();
            noneItem.setTitle(ResourceUtil.getString(R.string.none));
            beans.add(noneItem);
            beans.addAll(animBean.getList());
            String dir = animHelper.getAnimDir(animBean);
            // Starts at 1 to skip "none". Each downloadable entry gets its status refreshed from
            // dir, and the applied effect is found by its file path. Once selectedIndex moves
            // above 0, later matches are ignored, so the first matching entry wins.
            for (int i = 1; i < beans.size(); i++) {
                animHelper.updateDownloadStatus(dir, beans.get(i), false);
                if (currentFilter!=null &&
                        !TextUtils.isEmpty(currentFilter.filterPath)&&selectedIndex<=0
                        && currentFilter.filterPath.equals(beans.get(i).getFilePath())) {
                    selectedIndex = i;
                }
            }
            // No match leaves -1, which maps to the "none" entry; a match means an effect is
            // active, so its duration can be edited.
            if (selectedIndex == -1) {
                selectedIndex = 0;
            } else {
                seekBar.setSeekBarEnable(true);
            }
            // 初始化适配器
            initAdapter(selectedIndex);
            pageStateLayout.setLoadingType(4);
            updateSeekBar();
            seekBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * An index outside beans leaves every entry unselected but still installs the adapter. Index 0
     * disables the seek bar and zeroes it because "none" has no duration. effectId set here is
     * what the confirm button reports.
     */
    private void initAdapter(int index) {
        if (index >= 0 && index < beans.size()) {
            VideoAnimBean.ListBean item = beans.get(index);
            item.setSelected(true);
            this.selectedIndex = index;
            effectId = "" + item.getId();
            if (index == 0) {
                seekBar.setSeekBarEnable(false);
                seekBar.setSeekBarProgress(0);
            }
        }

        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // 创建视频动效适配器
        adapter = new VideoAnimAdapter(context, beans);
        recyclerView.setAdapter(adapter);
        // 点击事件
        adapter.setOnItemClickListener((adapterPosition, v) -> {
            onItemClick(adapterPosition, v);
        });
        // Only real effects are scrolled into view; "none" is already the first entry.
        if (selectedIndex > 0) {
            recyclerView.scrollToPosition(selectedIndex);
        }
    }

    /**
     * The bar's labels are produced by formatSeekTime, and only the release of a drag is handled,
     * in SeekBarTouchListener.
     */
    private void initSeekBar() {
        if (seekBar != null) {
            seekBar.setSeekBarLeftTv(ResourceUtil.getString(R.string.video_anim_seekbar));
        }
        seekBar.getProgress_tv().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        seekBar.setSignType(SeekBarLayoutView.SIGN_TYPE_TIME);

        seekBar.setSeekProcessTransformToShowStr(new SeekBarLayoutView.SeekProgressTextFormatter() {
            @Override
            public String toTargetFormatter(int progress) {
                return formatSeekTime(progress);
            }
        });
        seekBar.setSeekBarListener(new SeekBarTouchListener());
    }

    float seekStart;
    private float seekMax;

    /**
     * The branch is chosen by whether the clip's own filter has a name, but the numbers come from
     * currentFilter. Example: minT 0.5, maxT1Speed 3, a 2000 ms clip caps max at 2.0, giving a bar
     * max of 15. An endTime of 1500 then gives diff 1.0 and progress 10. A negative diff is
     * clamped to 0.
     */
    private void updateSeekBar() {
        if (mediaData != null) {
            if (mediaData.qhVideoAnimFilter != null && !TextUtils.isEmpty(mediaData.qhVideoAnimFilter.filterName)) {
                if (currentFilter == null) {
                    return;
                }
                float start = currentFilter.minT;
                float max = currentFilter.maxT1Speed;
                double duration = (mediaData.endTime - mediaData.beginTime) * 1.0 / 1000;
                if (max > duration) {
                    max = (float) duration;
                }
                setSeekRange(start, max);
                float diff = currentFilter.endTime * 1.0f / 1000 - seekStart;
                if (diff < 0) {
                    diff = 0;
                }
                float progress = diff * 10;
                seekBar.setSeekBarProgress((int) progress);
            } else {
                // Without a named filter on the clip, the bar gets a placeholder range and is
                // disabled at 0.
                setSeekRange(0.1f, Math.min(60, mediaData.endTime - mediaData.beginTime));
                seekBar.setSeekBarEnable(false);
                seekBar.setSeekBarProgress(0);
            }
        }
    }

    /**
     * An invalid range is ignored and the previous seekStart and seekMax stay in force. Each bar
     * step is 0.1 s, so a range of 0.3 to 1.8 gives a max of 15.
     */
    private void setSeekRange(float start, float max) {
        if (start < 0 || max <= start) {
            return;
        }
        this.seekStart = start;
        this.seekMax = max;
        seekBar.setSeekBarMax((int) ((max - start) * 10));
    }

    /**
     * Turns a bar step into seconds from seekStart. A whole value such as 2 is shown as "2s", and
     * any other value goes through the "0.0" pattern, for example "1.7s".
     */
    public String formatSeekTime(int progress) {
        float t = seekStart + progress * 0.1f;
        if (t * 10 % 10 == 0) {
            return ((int) t) + "s";
        }
        return timeFormat.format(t) + "s";
    }

    /**
     * Cancel path: nothing happens if no list was ever bound, or if the current filter already
     * equals the captured one. Otherwise the current filter is detached first, so the editor does
     * not keep it alongside the restored filter.
     */
    final void applyFilter() {
        if (originalFilter == null) {
            return;
        }
        if (originalFilter.equals(currentFilter)) {
            return;
        }
        detachFilter();
        currentFilter = originalFilter;
        editorFragment.applyVideoAnimFilter(mediaData, currentFilter, mediaStart);
    }

    /**
     * The VIP banner on the parent editor follows the tapped entry. A repeat tap on the
     * already-selected, downloaded entry only replays the preview, and for "none" does nothing.
     * Any other tap moves the selection.
     */
    private void onItemClick(int position, View v) {
        VideoAnimBean.ListBean data = beans.get(position);
        if (data.getVip() == 1) {
            if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment()).showVipTopSign(true, "anim");
            }
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment()).showVipTopSign(false, "anim");
            }
        }
        if (selectedIndex == position && data.getDownloadStatus() == DownloadStatus.LOADED) {
            if (position != 0) {
                refreshSticker();
            }
            return;
        } else {
            // 先取消上一个选中的item状态
            clearSelection();
            data.setSelected(true);

            // 切换选中状态时直接修改视图状态
            if (selectedIndex != position) {
                // The old and new check marks are toggled directly on the visible holders instead
                // of rebinding the list; a holder that is not laid out comes back null and is
                // skipped.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                if (holder != null) {
                    ImageView selectedIcon = ((VideoAnimAdapter.VideoAnimViewHolder) holder).selectedIcon;
                    if (selectedIcon != null) {
                        selectedIcon.setVisibility(View.INVISIBLE);
                    }
                }
                RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (itemHolder != null) {
                    ImageView selectIcon = ((VideoAnimAdapter.VideoAnimViewHolder) itemHolder).selectedIcon;
                    if (selectIcon != null) {
                        selectIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Updated before any download starts, so onDownloadFinished can tell whether the
            // finished entry is still the one chosen.
            selectedIndex = position;
            // "None" removes the filter, clears the sticker preview by seeking to mediaStart with
            // a null sticker, and stops timing from being carried into the next effect.
            if (position == 0) {
                seekBar.setSeekBarEnable(false);
                seekBar.setSeekBarProgress(0);
                detachFilter();
                editorFragment.seekAndApplySticker(true, true, mediaStart, false, false, null);
                animEdited = false;
            } else {
                if (!seekBar.isEnabled()) {
                    seekBar.setSeekBarEnable(true);
                }
                handleItemClick(animBean, data, v);
            }
        }
    }

    /**
     * Only resets the flags; callers either repaint holders themselves or notify the adapter, as
     * resetSelection does.
     */
    private void clearSelection() {
        if (beans != null) {
            for (VideoAnimBean.ListBean b : beans) {
                b.setSelected(false);
            }
        }
    }

    public void resetSelection() {
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
    }

    /**
     * Hands the current filter to the editor's setVideoAnimFilter and then drops both the
     * fragment's and the clip's references; nothing happens when there is no editor or no filter.
     */
    private void detachFilter() {
        if (editorFragment != null && currentFilter != null) {
            editorFragment.setVideoAnimFilter(mediaData, currentFilter);
            currentFilter = null;
            mediaData.qhVideoAnimFilter = null;
        }
    }

    /**
     * If the new effect's title shares its first character with the current filter's showName, the
     * old begin and end times are reused. For example, "A1" replacing "A2" keeps the user's
     * timing; otherwise -1 tells the helper there is none. This check must run before
     * detachFilter, which nulls currentFilter.
     */
    private void applyAnim(VideoAnimBean.ListBean anim) {
        if (anim == null) {
            return;
        }
        if (editorFragment == null) {
            return;
        }
        long lastStartT = -1;
        long lastEndT = -1;
        if (currentFilter != null && animEdited && !TextUtils.isEmpty(anim.getTitle())
                && !TextUtils.isEmpty(currentFilter.showName) &&
                anim.getTitle().substring(0, 1).equals(currentFilter.showName.substring(0,
                        1))) {
            lastStartT = currentFilter.beginTime;
            lastEndT = currentFilter.endTime;
        }
        Logger2.v("mtest", " addVideoAnim  lastStartT: " + lastStartT + "   lastEndT: " + lastEndT);
        if (mediaData == null) {
            dismiss();
            return;
        }
        detachFilter();

        QhVideoAnimFilter filter = buildFilter(anim, lastStartT, lastEndT);
        if (filter == null) {
            return;
        }
        // The VIP flag is stored on the filter from the list entry, where a value of 1 marks VIP.
        filter.isVip = anim.getVip() == 1;
        currentFilter = filter;
        editorFragment.applyVideoAnimFilter(mediaData, filter, mediaStart);

        // Kept in step with the applied effect so the confirm event reports it.
        effectId = "" + anim.getId();

        updateSeekBar();
        refreshSticker();
    }

    EffectSticker sticker;

    /**
     * The sticker is created once and reused, and this method expects currentFilter to be set.
     * With axisStartTime 10000, beginTime 0 and endTime 1500, setRange receives 10000 and 11500.
     * The editor is then sought to the clip's start with the sticker shown.
     */
    final void refreshSticker() {
        if (sticker == null) {
            sticker = new EffectSticker();
        }
        if (mediaData == null) {
            return;
        }
        sticker.setRange(axisStartTime + currentFilter.beginTime,
                axisStartTime + currentFilter.endTime -
                        currentFilter.beginTime);
        editorFragment.seekAndApplySticker(
                true, true, axisStartTime,
                true, false, sticker);
    }

    /**
     * Passes the clip's length in milliseconds and its playback speed, so AnimHelper can size the
     * effect to the clip; returns null when there is no clip or no entry.
     */
    private QhVideoAnimFilter buildFilter(VideoAnimBean.ListBean anim, long lastStartT, long lastEndT) {
        if (mediaData == null) {
            return null;
        }
        if (anim == null) {
            return null;
        }
        long duration = mediaData.endTime - mediaData.beginTime;
        double speed = mediaData.dbSpeed;
        return animHelper.buildFilter(anim, lastStartT, lastEndT, duration, speed);
    }

    /**
     * After the panel closes, the sticker preview is cleared by seeking back to mediaStart with no
     * sticker.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (editorFragment != null) {
            editorFragment.seekAndApplySticker(true, true, mediaStart, false, false, null);
        }
    }


    /**
     * 处理点击事件
     */
    private void handleItemClick(VideoAnimBean bean, VideoAnimBean.ListBean data, View v) {
        if (data != null && v != null) {
            switch (data.getDownloadStatus()) {
                case NONE:
                    // 未下载
                    startDownload(bean, data, v);
                    break;
                case LOADED:
                    // 已下载
                    applyAnim(data);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 开始下载
     */
    private void startDownload(VideoAnimBean data, VideoAnimBean.ListBean item, View view) {
        Logger2.v("mtest", "downloadFile ");
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }
        if (data == null) {
            return;
        }
        downloadDir = animHelper.getAnimDir(data);
        Logger2.v("mtest", "downloadFile  dir: " + downloadDir);
        if (TextUtils.isEmpty(downloadDir)) {
            return;
        }
        // 正在下载
        item.setDownloadStatus(DownloadStatus.DOWNLOADING);

        ImageView ivDownload = view.findViewById(R.id.ivDownload);
        ProgressWheel progressWheel = view.findViewById(R.id.progressWheel);
        progressWheel.setVisibility(View.VISIBLE);
        if (downloader == null) {
            downloader = new FileDownloader();
        }
        if (TextUtils.isEmpty(item.getFilePath())) {
            Logger2.e("mtest", "下载文件路径为空");
            return;
        }
        String filePath = item.getFilePath();
        downloader.download(getActivity(), item.getJson(), filePath, !mobileConfirmed, new FileDownloader.DownloadCallback() {
            @Override
            public void progress(long size, long allSize, int percent) {
                if (context == null || getActivity() == null) {
                    Logger2.e("mtest", " downloadFile onProgress context is null");
                    return;
                }
                Logger2.v("mtest", "progress  percent: " + percent);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Maps percent to the wheel's 0 to 360 degree scale, so 50% draws 180
                        // degrees.
                        int degreenAngle = (int) (percent * 3.6);
                        progressWheel.setProgress(degreenAngle);
                        progressWheel.setText(percent + "%");
                        progressWheel.invalidate();
                        Logger2.v("mtest", "percent: " + percent);
                    }
                });
            }

            @Override
            public void completed() {
                // Status and path are recorded before the context check, so the entry counts as
                // downloaded even if the fragment has detached; view changes are posted to the UI
                // thread.
                item.setDownloadStatus(DownloadStatus.LOADED);
                item.setFilePath(filePath);
                if (context == null || getActivity() == null) {
                    Logger2.e("mtest", " downloadFile onProgress context is null");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivDownload.setVisibility(View.GONE);
                        progressWheel.setVisibility(View.GONE);
                        onDownloadFinished(item, filePath);
                    }
                });
            }

            @Override
            public void error(Throwable e) {
                // Reset to NONE so a later tap retries the download.
                item.setDownloadStatus(DownloadStatus.NONE);
                if (context == null || getActivity() == null) {
                    Logger2.e("mtest", " downloadFile onProgress context is null");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivDownload.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void warn() {
            }

            @Override
            public void pending(long size, long speed) {

            }

            @Override
            public void paused(long size, long contentLength) {
                if (context == null || getActivity() == null) {
                    Logger2.e("mtest", " downloadFile onProgress context is null");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A paused transfer is treated like a failure: the entry returns to NONE
                        // and the download icon comes back.
                        item.setDownloadStatus(DownloadStatus.NONE);
                        ivDownload.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void dialogCancel() {
                // Declining the downloader's prompt returns the entry to NONE without downloading.
                item.setDownloadStatus(DownloadStatus.NONE);
                if (context == null || getActivity() == null) {
                    Logger2.e("mtest", " downloadFile onProgress context is null");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            public void dialogSure() {
                mobileConfirmed = true;
            }
        });
    }

    /**
     * Applies only if the finished entry is still selected. If the user taps entry 3 and then
     * entry 5 before 3 finishes, 3 is only marked loaded when it completes.
     */
    private void onDownloadFinished(VideoAnimBean.ListBean item, String filePath) {
        if (item == null) {
            return;
        }
        Logger2.v("mtest", "onFileDownloadInfSuc filePath: " + filePath);
        // 下载完成的是当前选中项时直接应用
        if (beans != null && beans.size() > 0) {
            int indexPosition = beans.indexOf(item);
            if (indexPosition == selectedIndex && selectedIndex > -1) {
                applyAnim(item);
            }
        }
    }


    private class SeekBarTouchListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Applied only when the drag ends, not on each step. The end time in milliseconds is
         * seekStart plus 0.1 s per step: seekStart 0.5 and progress 10 give 1500. The filter is
         * re-applied and the preview range refreshed.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (currentFilter == null) {
                return;
            }
            int progress = seekBar.getProgress();
            long endTime = (long) ((seekStart + progress * 0.1f) * 1000);
            currentFilter.endTime = endTime;
            editorFragment.applyVideoAnimFilter(mediaData, currentFilter, mediaStart);
            refreshSticker();
            animEdited = true;
        }
    }


    /**
     * Cancel restores the captured filter before closing and hides the VIP banner on the parent
     * editor.
     */
    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            applyFilter();
            dismiss();
            if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment()).showVipTopSign(false, "anim");
            }
        }
    }

    /**
     * Confirm keeps whatever is applied, reports the chosen effect id, and asks for a preview
     * refresh only when isFilterChanged finds a difference.
     */
    private class ConfirmClickListener2 implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("animiation_effect_id", effectId);
            StatisticsHelper.onEvent(
                    MediaApplication.getAppContext(), "qhme_video_edit_clip_animation_confirm",
                    properties);
            if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment()).showVipTopSign(false, "anim");
            }
            if (isFilterChanged()) {
                editor_context.getInstance().refreshPreview();
            }
            dismiss();
        }
    }

    private class DelayedLoadRunnable implements Runnable {
        @Override
        public void run() {
            initAnimHelper();
            refreshLoadingState();
        }
    }


    /**
     * Starts loading again; the call does nothing when a list is already bound or no helper exists
     * yet.
     */
    private class NetRetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            refreshLoadingState();
            netErrorLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true for every key down and key up while registered, consuming them all until
     * onDestroy removes the listener.
     */
    private class EditorKeyListener implements KeyEventListener {
        @Override
        public boolean OnKeyDown(int keyCode, KeyEvent event) {
            return true;
        }

        @Override
        public boolean OnKeyUp(int keyCode, KeyEvent event) {
            return true;
        }
    }

    /**
     * Lets the user abort the cancelable load by cancelling the helper's request.
     */
    private class LoadingCancelListener implements PageStateLayout.OnLoadingCancelListener {
        @Override
        public void onCancel() {
            if (animHelper != null) {
                animHelper.cancel();
            }
        }
    }
}
