/*
 * Provides keyframe editing for a clip, audio item or picture-in-picture item: a timeline child
 * fragment, a seek bar that edits the value at the current keyframe, and add, delete, previous and
 * next buttons. The host configures it through setters before it is created. onCreate reads the
 * arguments, and onViewCreated binds the views, attaches listener classes that read this
 * fragment's package-private fields, and binds the timeline to a sticker or a clip depending on
 * mode. Keyframe data lives behind KeyframeCallback. The fragment tracks selection, time and seek
 * progress, and refreshes the previous and next buttons through updateButtons.
 */
package com.media.editor.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ResourceUtil;

import java.util.List;
import java.util.TreeMap;

public class KeyframeFragment extends Fragment {

    /**
     * 独立片段
     */
    public static final int MODE_CLIP = 1;
    public static final int MODE_AUDIO = 2;
    /**
     * 纯画中画
     */
    public static final int MODE_PIP = 3;
    /**
     * 基于贴纸的画中画
     */
    public static final int MODE_PIP_STICKER = 4;

    public static final String ARG_ITEM_INDEX = "itemIndex";

    /**
     * Subtracted from timeline times before indexOfTime, so the callback receives times relative
     * to the item.
     */
    long startTime = 0; // 开始时间

    /**
     * Set by KeyframeSelectListener. While it is set, updateButtons and the previous button start
     * from it instead of the timeline time. Releasing the seek bar re-selects it, or adds a new
     * keyframe when it is -1.
     */
    long selectedKeyframe = -1; // 选中的keyframe时间轴位置

    IndependentSeekFragment.Callback lutCallback;

    KeyframeCallback keyframeCallback;

    BothEndSeekBar seekBar;

    public static final String ARG_INITIAL_PROCESS = "initialProcess";
    public static final String ARG_HAS_SELECT_ALL = "hasSelectAll";
    public static final String ARG_NEED_SEEK_BOTH_MODE = "needSeekBothMode";

    /**
     * Sent to lutCallback.onCancel by the top bar cancel button.
     */
    int processValue; // 原始进度
    /**
     * Set in onCreate from indexOfTime, then overwritten by each seek bar change while lutCallback
     * is set; this is what the confirm button reports.
     */
    int progress; // 保存变化的进度
    int itemIndex;

    private String title; // 页面标题

    private View topBar;  // topBar
    private View topBarCancel;  // 右上角普通取消按钮
    private View topBarConfirm; // 右上角普通确定按钮

    private SeekBarLayoutView seekLayout; // 进度调节组合控件

    private TextView nameView; // 标题名称
    /**
     * Null until onViewCreated. updateButtons, hideTimeline and getCurrentPosition check for that,
     * but the click listeners and onDestroy use it directly.
     */
    KeyFramesFragment timelineFragment;

    // 控制按钮
    View addButton;
    View deleteButton;
    private View previousButton;
    private View nextButton;

    // 占位view
    private View placeholderView;

    /**
     * Handed to the timeline only in onViewCreated, so it must be set before the view is created.
     */
    private SlowScrollView.ScrollStateListener scrollListener;

    // 传入布局，布局必须包含关键帧按钮部分
    private int layoutRes = 0;

    private TreeMap<Long, ?> keyframeMap;

    /**
     * Last time given to onPositionChanged; the delete listener reads it to reposition the seek
     * bar.
     */
    long currentTime = 0;
    /**
     * Starts at -1 so that the first onPositionChanged call always counts as a change of
     * selection.
     */
    int selectedTrack = -1;

    /**
     * The default 0 matches no MODE_ constant and, like MODE_CLIP and MODE_AUDIO, takes the
     * clip-list branch in onViewCreated.
     */
    int mode = 0;
    private long sourceOffset = 0; // 片段偏移

    /**
     * Only the item index and the initial progress (reported back on cancel) are read back in
     * onCreate. The other arguments are stored but not read by this class.
     */
    public static KeyframeFragment newInstance(int itemIndex, int initialProcess, boolean hasSelectAll, boolean needSeekBothMode) {
        KeyframeFragment keyframeFragment = new KeyframeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ITEM_INDEX, itemIndex);
        bundle.putInt(ARG_INITIAL_PROCESS, initialProcess);
        bundle.putBoolean(ARG_HAS_SELECT_ALL, hasSelectAll);
        bundle.putBoolean(ARG_NEED_SEEK_BOTH_MODE, needSeekBothMode);
        keyframeFragment.setArguments(bundle);
        return keyframeFragment;
    }

    public void setLayoutRes(int res) {
        layoutRes = res;
    }

    public void setCallback(KeyframeCallback keyframeCallback) {
        this.keyframeCallback = keyframeCallback;
    }

    public void setKeyframes(TreeMap<Long, ?> keyframeMap) {
        this.keyframeMap = keyframeMap;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSourceOffset(long sourceOffset) {
        this.sourceOffset = sourceOffset;
    }

    public void setSeekLayout(SeekBarLayoutView seekLayout) {
        this.seekLayout = seekLayout;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            itemIndex = bundle.getInt(ARG_ITEM_INDEX);
            processValue = bundle.getInt(ARG_INITIAL_PROCESS);
            // keyframeCallback must be set before creation whenever arguments exist, since it is
            // used here without a null check. setStartTime must also come first, because the
            // player time is made relative to startTime before the lookup.
            progress = keyframeCallback.indexOfTime(PlayerLayoutControler.getInstance().getCurrentTime() - startTime);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutRes == 0 ? R.layout.layout_fragment_keyframe_set : layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both the default layout and any custom layout must contain the top bar, its cancel and
        // confirm buttons, and the title view, or the lookups that follow fail.
        bindTopBar(view);

        if (layoutRes == 0) {
            // 如果没传自定义布局则走默认的
            bindSeekBar(view);
        }

        // 绑定控制按钮
        addButton = view.findViewById(R.id.btn_add);
        deleteButton = view.findViewById(R.id.btn_delete);
        previousButton = view.findViewById(R.id.btn_pre);
        nextButton = view.findViewById(R.id.btn_next);

        addButton.setOnClickListener(new KeyframeAddClickListener(this));
        deleteButton.setOnClickListener(new KeyframeDeleteClickListener(this));
        previousButton.setOnClickListener(new KeyframePreviousClickListener(this));
        nextButton.setOnClickListener(new KeyframeNextClickListener(this));

        // The timeline is created fresh on every view creation and placed through the child
        // fragment manager. The bind calls below configure the object directly right after the
        // commit.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        timelineFragment = new KeyFramesFragment();
        timelineFragment.setContext(getContext());
        timelineFragment.setScrollStateListener(scrollListener);
        transaction.replace(R.id.rlZhou, timelineFragment);
        transaction.commitAllowingStateLoss();

        // The time listener is attached only when data was actually bound to the timeline.
        boolean canListen = false;

        // 根据类型设置时间轴的数据
        if (mode == MODE_PIP || mode == MODE_PIP_STICKER) {
            // 画中画
            final PIPVideoSticker sticker = editor_context.getInstance().getStickerById("" + itemIndex);
            if (sticker != null) {
                timelineFragment.bindPipData(sticker,mode,keyframeMap);
                canListen = true;
            }
        }else{
            List<MediaData> list = EditorController.getInstance().getClipList();
            // A null list or an out-of-range index leaves the timeline unbound with no message. A
            // null entry shows a toast and returns before the statistics event and updateButtons.
            if(list!=null && itemIndex >=0 && itemIndex < list.size()){
                MediaData media = list.get(itemIndex);
                if(media==null){
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.keyframe_error_retry));
                    return;
                }

                timelineFragment.bindMediaData(media, startTime,mode,keyframeMap);
                canListen = true;
            }
        }

        if (canListen) {
            timelineFragment.setTimeListener(new KeyframeSelectListener(this));
        }

        if(getContext()!=null){
            StatisticsHelper.onEvent(getContext(),"qhme_video_edit_key_entry");
        }

        updateButtons();
    }

    @Override
    public void onDestroy() {
        // Assumes timelineFragment exists, which holds once onViewCreated has run.
        // KeyframeCallback.finish is called after the superclass teardown.
        timelineFragment.setScrollStateListener((SlowScrollView.ScrollStateListener)null);
        super.onDestroy();
        if (keyframeCallback != null) {
            keyframeCallback.finish();
        }
    }

    private void bindTopBar(View view) {
        // 设置title
        topBar = view.findViewById(R.id.topBar);
        topBarCancel = topBar.findViewById(R.id.topBarCancel);
        topBarConfirm = topBar.findViewById(R.id.topBarConfirm);

        topBarCancel.setOnClickListener(new KeyframeApplyClickListener(this));
        topBarConfirm.setOnClickListener(new KeyframeConfirmClickListener(this));

        // 设置中间的标题
        nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setText(title);
    }

    /**
     * When the host supplies its own seekLayout, the built-in one is hidden and the host's keeps
     * its own formatter and progress. Otherwise the built-in one gets the formatter and the
     * progress from onCreate. In both cases the keyframe seek listener is attached.
     */
    private void bindSeekBar(View view) {
        int initSeek;
        if (seekLayout == null) {
            // 如果没有传入进度调节，则使用默认的
            seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seekLayoutView);
            initSeek = 0;
        } else {
            view.findViewById(R.id.seekLayoutView).setVisibility(View.GONE);
            initSeek = 1;
        }
        seekLayout.setSignTvBottomMargin(5);
        seekBar = (BothEndSeekBar) seekLayout.getSeekBar();

        if (initSeek == 0) {
            seekLayout.setSeekProcessTransformToShowStr(new SeekBarTextFormatter(this));
            seekLayout.setSeekBarProgress(progress);
        }

        // 进度调节改变，更新keyframe
        seekLayout.setSeekBarListener(new KeyframeSeekBarListener(this));
    }

    /**
     * Every call forwards the time to the timeline and records currentTime. The seek bar and
     * buttons are updated only when the selected index changes; for example, repeated calls with
     * selected 2 only update the time. When indexOfTime gives -1, the method returns before
     * updateButtons.
     */
    public void onPositionChanged(int selected, long time) {
        if (timelineFragment != null) {
            timelineFragment.notifyTime(selected, time);
        }

        currentTime = time;
        if (selectedTrack == selected) {
            return;
        } else {
            selectedTrack = selected;
        }

        // 调整时间前，先调整定位
        if (seekBar != null) {
            int p = keyframeCallback.indexOfTime(time - startTime);
            if (p == -1) {
                return;
            }
            seekBar.setProgress(p);
        }

        updateButtons();
    }

    public void setLutCallback(IndependentSeekFragment.Callback callback) {
        this.lutCallback = callback;
    }

    /**
     * Starts from the selected keyframe, or from the timeline time when none is selected, and
     * treats -1 from the callback as no neighbour. A button with no neighbour is disabled and
     * drawn at 0.3 alpha; otherwise it is enabled at full alpha.
     */
    public void updateButtons() {
        if (timelineFragment == null || keyframeCallback == null) {
            return;
        }
        long previous = keyframeCallback.previousKeyframe(selectedKeyframe == -1 ? timelineFragment.getCurrentTime() : selectedKeyframe);
        long next = keyframeCallback.nextKeyframe(selectedKeyframe == -1 ? timelineFragment.getCurrentTime() : selectedKeyframe);
        // 不能向前不能向后时，均置灰
        previousButton.setEnabled(previous != -1);
        nextButton.setEnabled(next != -1);

        previousButton.setAlpha(previous == -1 ? 0.3f : 1);
        nextButton.setAlpha(next == -1 ? 0.3f : 1);
    }

    /**
     * Only redraws the timeline slide, through invalidateSlide, when a timeline exists.
     */
    public void hideTimeline() {
        if (timelineFragment != null) {
            timelineFragment.invalidateSlide();
        }
    }

    /**
     * Returns 0 before the view has been created.
     */
    public long getCurrentPosition() {
        if (timelineFragment == null) {
            return 0;
        }
        return timelineFragment.getCurrentTime();
    }

    public void setScrollListener(SlowScrollView.ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * As this fragment reads them, previousKeyframe, nextKeyframe and indexOfTime return -1 for
     * none. indexOfTime receives times relative to startTime, while the other methods receive
     * timeline times.
     */
    public interface KeyframeCallback{

        /**
         * 添加新关键帧
         */
        void addKeyframe(long time, boolean seekTo, boolean showHint);

        /**
         * 删除关键帧
         */
        void removeKeyframe();

        /**
         * 选中关键帧
         */
        void selectKeyframe(long time);

        /**
         * 获取时间线前一个关键帧
         */
        long previousKeyframe(long time);

        /**
         * 获取时间线下一个关键帧
         */
        long nextKeyframe(long time);

        /**
         * 结束关键帧调节
         */
        void finish();

        /**
         * 根据时间轴位置更新当前LUT ui
         */
        void updateKeyframe(long time);

        /**
         * 返回时间对应的进度位置
         */
        int indexOfTime(long time);

    }
}
