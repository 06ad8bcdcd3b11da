/*
 * Standalone slider page with cancel and confirm, an apply-to-all checkbox and a seek bar, set up
 * entirely through the arguments bundle that newInstance builds. onCreate copies the arguments
 * into fields and seeds currentProgress and selectAll from them. onViewCreated then binds the top
 * bar, the slider and the checkbox, whose separate listener classes read and write those
 * package-private fields. Every user action is reported through the Callback set with setCallback.
 * The slider's text formatter calls it without checking for null, so it has to be set before any
 * progress text is shown.
 */
package com.media.editor.material.newlut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;

/**
 * 独立的滑杆页面
 */
public class IndependentSeekFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String ARG_ITEM_INDEX = "itemIndex";
    public static final String ARG_INITIAL_PROCESS = "initialProcess";
    public static final String ARG_HAS_SELECT_ALL = "hasSelectAll";
    public static final String ARG_NEED_SEEK_BOTH_MODE = "needSeekBothMode";

    /**
     * Index of the edited item, sent back unchanged in every callback.
     */
    int itemIndex;
    /**
     * Progress the page opened with; cancel reports this value instead of the current one.
     */
    int initialProcess;
    private boolean hasSelectAll;
    private boolean needSeekBothMode;

    private View topBarView;
    private View cancelView;
    private View confirmView;
    private View checkAllContainer;
    ImageView checkAllIcon;
    private SeekBarLayoutView seekLayout;
    BothEndSeekBar seekBar;

    /**
     * Latest slider value: it starts at initialProcess and is updated only while a callback is
     * set.
     */
    int currentProgress;
    /**
     * Apply-to-all state, seeded from hasSelectAll and flipped by the checkbox listener.
     */
    boolean selectAll;

    Callback callback;

    /**
     * Puts all four settings in the arguments bundle rather than in fields, so they are still
     * there when the framework re-creates the fragment.
     */
    public static IndependentSeekFragment newInstance(int itemIndex, int initialProcess, boolean hasSelectAll, boolean needSeekBothMode) {
        Bundle args = new Bundle();
        IndependentSeekFragment fragment = new IndependentSeekFragment();

        args.putInt(ARG_ITEM_INDEX, itemIndex);
        args.putInt(ARG_INITIAL_PROCESS, initialProcess);
        args.putBoolean(ARG_HAS_SELECT_ALL, hasSelectAll);
        args.putBoolean(ARG_NEED_SEEK_BOTH_MODE, needSeekBothMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments every field keeps its Java default: index 0, progress 0, select-all
        // off.
        if (args != null) {
            itemIndex = args.getInt(ARG_ITEM_INDEX);
            initialProcess = args.getInt(ARG_INITIAL_PROCESS);
            hasSelectAll = args.getBoolean(ARG_HAS_SELECT_ALL);
            needSeekBothMode = args.getBoolean(ARG_NEED_SEEK_BOTH_MODE);
            currentProgress = initialProcess;
            selectAll = hasSelectAll;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_independent_seek, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Order matters here: bindCheckAll must come before setCheckAllSelected, which uses the
        // checkAllIcon it assigns.
        bindTopBar(view);
        bindSeekBar(view);
        bindCheckAll(view);
        setCheckAllSelected(selectAll);
    }

    /**
     * 绑定“应用到全部”
     */
    private void bindCheckAll(View view) {
        checkAllContainer = view.findViewById(R.id.ll_checkAll);
        checkAllIcon = (ImageView) checkAllContainer.findViewById(R.id.iv_checkAll);
        checkAllIcon.setSelected(selectAll);
        // The listener flips selectAll and the icon together and then notifies the callback.
        checkAllContainer.setOnClickListener(new SelectAllClickListener(this));
    }

    /**
     * 设置“应用到全部”状态
     */
    void setCheckAllSelected(boolean selected) {
        // Only changes the icon; callers must keep the selectAll field in step themselves.
        checkAllIcon.setSelected(selected);
    }

    /**
     * 绑定 取消/确认
     */
    private void bindTopBar(View view) {
        topBarView = view.findViewById(R.id.topBar);
        cancelView = topBarView.findViewById(R.id.topBarCancel);
        confirmView = topBarView.findViewById(R.id.topBarConfirm);

        // Both buttons report through the callback, and cancel sends initialProcess while confirm
        // sends currentProgress.
        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 绑定滑杆
     */
    private void bindSeekBar(View view) {
        seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seekLayoutView);
        seekBar = (BothEndSeekBar) seekLayout.getSeekBar();
        // needSeekBothMode comes from the arguments; the cancel and confirm listeners still pass
        // false as the mode flag to the callback.
        seekBar.setBothMode(needSeekBothMode);
        seekLayout.setSeekProcessTransformToShowStr(new SeekBarTextFormatter(this));
        // The initial progress is set before the change listener is attached, so this value is
        // never reported through onSeekChanged.
        seekLayout.setSeekBarProgress(currentProgress);
        seekLayout.setSeekBarListener(new ProgressChangeListener(this));
    }

    /**
     * 设置事件回调类
     */
    public void setCallback(Callback callback) {
        // Replaces any earlier callback; every listener reads this field when it fires, so a
        // change takes effect right away.
        this.callback = callback;
    }

    /**
     * 用户交互事件回调
     */
    public interface Callback {

        void onAttached(Fragment fragment);

        /**
         * 用来格式化滑杆进度的显示文本
         * @param itemIndex 在项目中的索引
         * @param progress 当前进度
         */
        String formatProgress(int itemIndex, int progress);

        /**
         * 当滑杆发生变化时被触发
         * @param itemIndex 在项目中的索引
         * @param progress 当前进度
         * @param maxProgress 最大进度
         * @param selectAll 是否应用到所有素材
         */
        void onSeekChanged(int itemIndex, int progress, int maxProgress, boolean selectAll);

        /**
         * 点击“取消”时被触发
         * @param itemIndex 在项目中的索引
         * @param progress 初始进度
         * @param maxProgress 最大进度
         * @param selectAll 是否应用到所有素材
         */
        void onCancel(int itemIndex, int progress, int maxProgress, boolean selectAll, boolean bothEndMode);

        /**
         * 点击“确认”时被触发
         * @param itemIndex 在项目中的索引
         * @param progress 当前进度
         * @param maxProgress 最大进度
         * @param selectAll 是否应用到所有素材
         */
        void onConfirm(int itemIndex, int progress, int maxProgress, boolean selectAll, boolean bothMode);

        /**
         * 当“应用到全部”状态发生变化时被触发
         * @param itemIndex 在项目中的索引
         * @param selectAll 是否应用到所有素材
         */
        void onSelectAllChanged(int itemIndex, boolean selectAll);
    }


}
